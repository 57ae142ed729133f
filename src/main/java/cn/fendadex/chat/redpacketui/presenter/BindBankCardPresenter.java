/*
 * Sends the bank-card binding requests for a screen that implements AddBankCardView and reports
 * each outcome back to it. Every method follows the same shape. It shows the loading indicator if
 * a view is attached and builds a parameter map, then posts it. In the callback it hides the
 * indicator and reports success or failure, but only while the view is still attached and its
 * activity is not finishing. Methods without the QS suffix post through OKHttpHelper.post and
 * identify the user by the chat session's access uid. The QS methods post through
 * postFriendsCircle and identify the user by a tokenId the caller passes. The bind requests carry
 * a verification code field, and the requestPhongCode methods ask the server to send a code for a
 * card number and mobile.
 */
package cn.fendadex.chat.redpacketui.presenter;

import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.fendadex.chat.redpacketui.presenter.view.AddBankCardView;
import cn.fendadex.chat.redpacketui.ui.base.NewBasePresenter;
import cn.wildfirechat.remote.ChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own. The attached view from NewBasePresenter is the only thing a request
 * shares with its callback, and it is read again in the callback because it may have been detached
 * or finished in the meantime.
 */
public class BindBankCardPresenter extends NewBasePresenter<AddBankCardView> {

    /**
     * Binds a card for the session's access uid. None of the eight arguments is checked here; each
     * goes into the form under its own key. The server's code and message are passed to
     * bindBankCardSuccess unchanged, so the view must decide whether that code means success.
     */
    public void bindBankCardRequest(String account,String bankName,String idCard,String name,String tranceNum,String cardType,String mobile ,String code){

        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", ChatManager.Instance().getAccessuid());
        params.put("account", account);
        params.put("bankName", bankName);
        params.put("name", name);
        params.put("tranceNum", tranceNum);
        params.put("cardType", cardType);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("idCard", idCard);
        OKHttpHelper.post("https://m.paychat.example/api/bindBankCardV110", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                // A response that arrives after the activity has finished is dropped entirely,
                // including hideLoading; nothing is queued or retried.
                if (getView() != null && !getView().isActivityFinish()) {

                    getView().hideLoading();
                    getView().bindBankCardSuccess(statusResult.getCode(),statusResult.getMsg());

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().onRequestFailure(code, msg);
                }
            }
        });
    }

    /**
     * Same form as bindBankCardRequest, except that tokenId replaces the access uid and the
     * request goes to the account API through postFriendsCircle.
     */
    public void bindBankCardRequestQS(String account,String bankName,String idCard,String name,String tranceNum,String cardType,String mobile ,String code,String tokenId){
        if (getView() != null) {
            getView().showLoading();
        }

        Map<String, Object> params = new HashMap<>();
        params.put("tokenId", tokenId);
        params.put("account", account);
        params.put("bankName", bankName);
        params.put("name", name);
        params.put("tranceNum", tranceNum);
        params.put("cardType", cardType);
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("idCard", idCard);
        OKHttpHelper.postFriendsCircle("https://paychat.example/api/account/bindBankCardV110", params, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {

                    getView().hideLoading();
                    // The code is converted with Integer.valueOf before it is handed on, and a
                    // fixed message replaces whatever message the server sent.
                    getView().bindBankCardSuccess(Integer.valueOf(statusResult.getCode()),"绑定银行卡成功！");

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().onRequestFailure(code, msg);
                }
            }
        });

    }


    /**
     * Asks the server to start binding for the given account, mobile, name and identityNo. The
     * parsed BankCardInfo goes straight to applyBankCardSuccess. The argument order (account,
     * mobile, name) differs from the order the map is filled, so callers must follow the
     * signature.
     */
    public void applyBindBankCard(String account,String mobile ,String name,String identityNo) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", ChatManager.Instance().getAccessuid());
        params.put("account", account);
        params.put("name", name);
        params.put("mobile", mobile);
        params.put("identityNo", identityNo);

        OKHttpHelper.post("https://m.paychat.example/api/applyBindBankCard", params, new SimpleCallback<BankCardInfo>() {
            @Override
            public void onUiSuccess(BankCardInfo bankCardInfo) {
                if (getView() != null && !getView().isActivityFinish()) {

                    getView().hideLoading();
                    getView().applyBankCardSuccess(bankCardInfo);

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().onRequestFailure(code, msg);
                }
            }
        });
    }

    /**
     * Requests a verification code for a card number and mobile, tied to the session's access uid.
     * The view learns the outcome only through showcodemsg(true/false).
     */
    public void requestPhongCode(String bankCardNo,String mobile ) {

        if (getView() != null) {
            getView().showLoading();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("uid", ChatManager.Instance().getAccessuid());
        map.put("bankCardNo", bankCardNo);
        map.put("mobile", mobile);

        OKHttpHelper.post("https://m.paychat.example/api/bindCardSendCode", map, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();


                    // Only a body code of exactly 200 counts as sent. For example, a response that
                    // parses with code 500 gives showcodemsg(false) without any onRequestFailure
                    // call.
                    if (statusResult.getCode() == 200) {
                        getView().showcodemsg(true);
                    } else {
                        getView().showcodemsg(false);
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    // A transport or parse failure both reports the error and calls
                    // showcodemsg(false), so the view resets the same way it does for a rejected
                    // send.
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showcodemsg(false);
                }
            }
        });
    }

    /**
     * QS variant of requestPhongCode: tokenId replaces the uid, and success is decided by
     * FriendsCircleStatusResult.isSuccess() rather than by comparing the code with 200.
     */
    public void requestPhongCodeQS(String bankCardNo,String mobile,String tokenId) {

        if (getView() != null) {
            getView().showLoading();
        }

        Map<String, Object> map = new HashMap<>();
        map.put("tokenId", tokenId);
        map.put("bankCardNo", bankCardNo);
        map.put("mobile", mobile);

        OKHttpHelper.postFriendsCircle("https://paychat.example/api/account/bindCardSendCode", map, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();


                    if (statusResult.isSuccess()) {
                        getView().showcodemsg(true);
                    } else {
                        getView().showcodemsg(false);
                    }
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showcodemsg(false);
                }
            }
        });
    }


}
