/*
 * ButterKnife binder that connects ChangePasswordActivity's annotated fields and click handler to
 * its inflated views. bind runs the base binder first, then looks up each id with
 * findRequiredView, which fails with the given description if the view is absent, and casts the
 * view into the matching field. unbind clears those fields after the base class does the same, so
 * the activity keeps no view references afterwards.
 */
package cn.fendadex.chat.app.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendadex.chat.R;
import cn.fendadex.chat.kit.WfcBaseActivity$$ViewBinder;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> extends WfcBaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Runs first so the base activity's views are bound before this class's fields.
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.et_old_password, "field 'et_old_password'");
        target.et_old_password = finder.castView(view, R.id.et_old_password, "field 'et_old_password'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
        target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
        view = finder.findRequiredView(source, R.id.et_repetition_password, "field 'et_repetition_password'");
        target.et_repetition_password = finder.castView(view, R.id.et_repetition_password, "field 'et_repetition_password'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        target.mTvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'mTvToolbarTitle'");
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.bt_sure_change, "method 'sureReset'");
        // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap calls
        // sureReset once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sureReset();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.et_old_password = null;
        target.et_password = null;
        target.et_repetition_password = null;
        target.mTvToolbarTitle = null;
        target.toolbar = null;
    }
}
