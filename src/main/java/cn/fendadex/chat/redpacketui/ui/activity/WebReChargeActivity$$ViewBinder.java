/*
 * Binds the web recharge screen's title bar into its titleBar field, and unbind clears it.
 */
package cn.fendadex.chat.redpacketui.ui.activity;

import butterknife.ButterKnife;

import cn.fendadex.chat.R;

/**
 * WebReChargeActivity$$ViewBinder
 */
public class WebReChargeActivity$$ViewBinder<T extends WebReChargeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder,
                     final T target, Object source) {
        target.titleBar = finder.castView(finder.findRequiredView(
                source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.titleBar = null;
    }
}
