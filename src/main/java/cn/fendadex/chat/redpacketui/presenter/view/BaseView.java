/*
 * Methods every presenter view shares. RPBaseActivity has public methods with the same signatures
 * for all of them except onRequestFailure.
 */
package cn.fendadex.chat.redpacketui.presenter.view;

/**
 * 各 Presenter 界面共用的方法
 */
public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToastMsg(String msg);

    boolean isActivityFinish();

    void onRequestFailure(int statCode, String err);
}
