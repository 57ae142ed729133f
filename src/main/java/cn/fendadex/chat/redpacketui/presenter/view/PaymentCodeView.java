package cn.fendadex.chat.redpacketui.presenter.view;

import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;

/**
 * Payment-code screen callbacks: the user's mobile number, whether an SMS code was sent, and
 * separate results for adding and updating the code. showErrorMessage sits alongside BaseView's
 * methods.
 */
public interface PaymentCodeView extends BaseView {
    void onUserInfoSuccess(String mobile);

    void showcodemsg(boolean isSend);

    void RequestSuccess(StatusResult result);

    void addMoneyCodeRequestSuccess(FriendsCircleStatusResult result);

    void updatePaymentCodeRequestSuccess(FriendsCircleStatusResult result);

    void showErrorMessage(String msg);
}
