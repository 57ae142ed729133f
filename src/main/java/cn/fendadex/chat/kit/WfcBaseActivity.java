/*
 * Template for screens: onCreate sets the layout from contentLayout, binds views, then calls
 * afterViews, and subclasses use showLoading and hideLoading around requests.
 */
package cn.fendadex.chat.kit;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * 界面基类：设置 contentLayout() 的布局，绑定控件，再调 afterViews()
 */
public abstract class WfcBaseActivity extends AppCompatActivity {
    /**
     * Built on the first showLoading and then reused, so repeated calls share one non-cancellable
     * dialog.
     */
    private MaterialDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind and afterViews, because both look up views
        // in it.
        setContentView(contentLayout());
        ButterKnife.bind(this);
        afterViews();
    }

    protected abstract int contentLayout();

    protected void afterViews() {
    }

    protected void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content("请稍候...")
                    .progress(true, 100)
                    .cancelable(false)
                    .build();
        }
        loadingDialog.show();
    }

    /**
     * Does nothing if showLoading was never called.
     */
    protected void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
