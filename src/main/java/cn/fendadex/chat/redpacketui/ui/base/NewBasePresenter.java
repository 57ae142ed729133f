package cn.fendadex.chat.redpacketui.ui.base;

/**
 * Presenter 基类：界面由调用方 attachView 交进来，detachView 之后 getView() 为 null
 */
public class NewBasePresenter<V> {
    private V mView;

    public void attachView(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public void detachView() {
        mView = null;
    }
}
