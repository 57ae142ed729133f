package cn.fendadex.chat.redpacketui.presenter.view;

import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.fendadex.chat.redpacketui.model.QSBankCardBean;

import java.util.List;

/**
 * Callbacks for the bank-card detail screen, one per kind of answer: StatusResult and BankCardInfo
 * for post-style answers, and FriendsCircleStatusResult and QSBankCardBean lists for the other
 * server. onBankCardFailure reports card loading failures separately from BaseView's
 * onRequestFailure.
 */
public interface BanKCardDetailView extends BaseView {
    void onRequstStringSuccess(String code);

    void onRequestSuccess(StatusResult result);

    void onRechangeSuccess(StatusResult result);

    void onBankCardSuccess(BankCardInfo result);

    void onRequestSuccessQS(FriendsCircleStatusResult result);

    void onRechangeSuccessQS(FriendsCircleStatusResult result);

    void onBankCardSuccessQS(List<QSBankCardBean> result);

    void onBankCardFailure(int statCode, String err);
}
