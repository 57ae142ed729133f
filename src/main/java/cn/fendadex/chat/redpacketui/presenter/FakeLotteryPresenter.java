/*
 * Claims a lottery red packet on the server and, when an amount comes back, updates the stored
 * message's status and shows the amount. fakeLottery posts the lottery id, access uid, messageUid
 * and conversation type. Its success callback rewrites the message content and saves it through
 * ChatManager before it touches the view, while the failure callback only reports to the view.
 */
package cn.fendadex.chat.redpacketui.presenter;

import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.redpacketui.presenter.view.FakeLotteryView;
import cn.fendadex.chat.redpacketui.ui.base.NewBasePresenter;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.RedPacketMessageContent;
import cn.wildfirechat.remote.ChatManager;

import java.util.HashMap;
import java.util.Map;

public class FakeLotteryPresenter extends NewBasePresenter<FakeLotteryView> {

    /**
     * The caller must pass a message whose content is a RedPacketMessageContent, because the
     * success callback casts it. Any other type throws ClassCastException there.
     */
    public void fakeLottery(Message lotteryMessage,String lotteryId, int conversationType) {
        if (getView() != null) {
            getView().showLoading();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("lotteryId", lotteryId);
        params.put("uid", ChatManager.Instance().getAccessuid());
        params.put("messageUid", lotteryMessage.messageUid);
        params.put("conversationType", conversationType);

        OKHttpHelper.post("https://m.paychat.example/api/fakeLottery", params, new SimpleCallback<Double>() {
            @Override
            public void onUiSuccess(Double amount) {
                // The local message is changed and saved even when the screen has closed, so a
                // paid-out red packet never stays unopened.
                RedPacketMessageContent content =((RedPacketMessageContent)lotteryMessage.content);
                // Mutates the content object the caller's Message holds, so that Message sees the
                // new status too. updateMessage then saves it under the local messageId, while the
                // request itself identified the message by messageUid.
                content.statusType = 3;
                ChatManager.Instance().updateMessage(lotteryMessage.messageId,content);
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    // The amount is shown as Double text. For example, 12.5 becomes "12.5" and 10
                    // becomes "10.0".
                    getView().onFakeLotterySuccess(String.valueOf(amount));
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    // A failure is shown twice over: as a toast with the server message, and
                    // through onRequestFailure with the code.
                    getView().showToastMsg(msg);
                    getView().onRequestFailure(code, msg);
                }
            }
        });

    }

}
