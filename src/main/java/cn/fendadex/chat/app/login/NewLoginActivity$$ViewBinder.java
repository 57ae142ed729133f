/*
 * Connects NewLoginActivity's layout views to its fields and click handlers once a view hierarchy
 * exists. bind first lets the base binder handle inherited views. Then, for each id, it looks up
 * the required view in source and casts it into the matching field on target. For clickable ids it
 * also attaches a debounced listener that calls the target's handler. unbind reverses only the
 * field part, clearing those fields after the base unbind.
 */
package cn.fendadex.chat.app.login;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.fendadex.chat.R;
import cn.fendadex.chat.kit.WfcBaseActivity$$ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NewLoginActivity$$ViewBinder<T extends NewLoginActivity> extends WfcBaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with an exception carrying the given description when the id is absent
   * from source, so every id below must exist in the layout. The description strings only feed
   * those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs before the subclass lookups so inherited fields are set first; without it the base
    // activity's bound views would stay null.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'et_account'");
    target.et_account = finder.castView(view, R.id.et_account, "field 'et_account'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'et_code'");
    target.et_code = finder.castView(view, R.id.et_code, "field 'et_code'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode' and method 'getCode'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    // Each listener is a DebouncingOnClickListener, which drops a repeat click arriving before the
    // previous one has been handled, so a fast double tap calls getCode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_register, "field 'tv_register' and method 'register'");
    target.tv_register = finder.castView(view, R.id.tv_register, "field 'tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login_page, "field 'll_login_page'");
    target.ll_login_page = finder.castView(view, R.id.ll_login_page, "field 'll_login_page'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'll_agree'");
    target.ll_agree = finder.castView(view, R.id.ll_agree, "field 'll_agree'");
    view = finder.findRequiredView(source, R.id.tv_privacy_policy, "field 'tv_privacy_policy' and method 'tv_privacy_policy'");
    target.tv_privacy_policy = finder.castView(view, R.id.tv_privacy_policy, "field 'tv_privacy_policy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_privacy_policy();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_agree, "field 'iv_agree' and method 'iv_agree'");
    target.iv_agree = finder.castView(view, R.id.iv_agree, "field 'iv_agree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.iv_agree();
      }
    });
    // The login button calls passwordLogin whichever login form is showing; the activity decides
    // the mode from its own page field.
    view = finder.findRequiredView(source, R.id.bt_login, "field 'bt_login' and method 'passwordLogin'");
    target.bt_login = finder.castView(view, R.id.bt_login, "field 'bt_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.passwordLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_codelogin, "field 'll_codelogin'");
    target.ll_codelogin = finder.castView(view, R.id.ll_codelogin, "field 'll_codelogin'");
    view = finder.findRequiredView(source, R.id.ll_passwordlogin, "field 'll_passwordlogin'");
    target.ll_passwordlogin = finder.castView(view, R.id.ll_passwordlogin, "field 'll_passwordlogin'");
    view = finder.findRequiredView(source, R.id.tv_switchover_login, "field 'tv_switchover_login' and method 'passwordPage'");
    target.tv_switchover_login = finder.castView(view, R.id.tv_switchover_login, "field 'tv_switchover_login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.passwordPage();
      }
    });
    // tv_user_agreement is bound only for its click handler and has no field, so unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "method 'tv_user_agreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tv_user_agreement();
      }
    });
  }

  /**
   * Clears only the fields set in bind, after the base unbind; the click listeners attached in
   * bind are not removed here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.et_account = null;
    target.et_password = null;
    target.et_mobile = null;
    target.et_code = null;
    target.tv_getcode = null;
    target.tv_register = null;
    target.ll_login_page = null;
    target.ll_agree = null;
    target.tv_privacy_policy = null;
    target.iv_agree = null;
    target.bt_login = null;
    target.ll_codelogin = null;
    target.ll_passwordlogin = null;
    target.tv_switchover_login = null;
  }
}
