/*
 * Adds one callback to BaseView, which carries the amount as a String.
 */
package cn.fendadex.chat.redpacketui.presenter.view;

public interface FakeLotteryView extends BaseView {
    void onFakeLotterySuccess(String amount);
}
