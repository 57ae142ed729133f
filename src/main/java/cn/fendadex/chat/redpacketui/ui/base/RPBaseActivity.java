/*
 * Base for red-packet and recharge screens. onCreate may make the status bar translucent, passes
 * intent extras to getBundleExtras, sets the layout, binds views and only then calls
 * initViewsAndEvents with the saved state. Subclasses supply these hooks. showLoading and
 * hideLoading toggle one ProgressBar, added lazily to the view getLoadingTargetView returns.
 */
package cn.fendadex.chat.redpacketui.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * 红包、充值界面的基类
 */
public abstract class RPBaseActivity extends AppCompatActivity {
    private ProgressBar mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // getBundleExtras runs before setContentView, so it must not touch views, and it is
        // skipped when the intent has no extras.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        setContentView(getContentViewLayoutID());
        ButterKnife.bind(this);
        initViewsAndEvents(savedInstanceState);
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    /**
     * 加载中提示显示在这个 View 上，为 null 时不显示
     */
    protected abstract View getLoadingTargetView();

    protected abstract void initViewsAndEvents(Bundle savedInstanceState);

    protected abstract boolean isApplyStatusBarTranslucency();

    protected void closeSoftKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showLoading() {
        View target = getLoadingTargetView();
        // The ProgressBar is created once and appended as the target's last child, and only when
        // the target is a ViewGroup. With a null or plain-View target, showLoading does nothing,
        // and the target is asked for again on each call.
        if (mLoading == null && target instanceof ViewGroup) {
            mLoading = new ProgressBar(this);
            ((ViewGroup) target).addView(mLoading);
        }
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    public void showToastMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public boolean isActivityFinish() {
        // Reports only isFinishing, not whether the activity has been destroyed.
        return isFinishing();
    }
}
