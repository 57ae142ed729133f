/*
 * View callbacks for adding a bank card; loading, toasts and general failures come from BaseView.
 */
package cn.fendadex.chat.redpacketui.presenter.view;

import cn.fendadex.chat.redpacketui.model.BankCardInfo;

public interface AddBankCardView extends BaseView {
    void bindBankCardSuccess(int code, String msg);

    void applyBankCardSuccess(BankCardInfo bankCardInfo);

    void showcodemsg(boolean isSend);
}
