/*
 * Screen where the login password is changed. The button handler sureReset checks the three fields
 * in order: none blank, then new and repeated password each 8 to 20 characters after trimming,
 * then the two equal. The first failed check shows a toast and stops. Only when all pass does
 * requestChangePassword post the old and new values to the app server, closing the screen on
 * success or showing the failure message.
 */
package cn.fendadex.chat.app.login;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.Bind;
import butterknife.OnClick;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.Config;
import cn.fendadex.chat.kit.WfcBaseActivity;
import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.StatusResult;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends WfcBaseActivity {


    @Bind(R.id.tv_toolbar_title)
    TextView mTvToolbarTitle;
    @Bind(R.id.et_old_password)
    EditText et_old_password;
    @Bind(R.id.et_password)
    EditText et_password;
    @Bind(R.id.et_repetition_password)
    EditText et_repetition_password;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected int contentLayout() {
        return R.layout.activity_change_password_layout;
    }

    @Override
    protected void afterViews() {
        // Sets the title in the custom TextView; the Toolbar's own title is cleared in
        // onPostCreate.
        mTvToolbarTitle.setText(R.string.change_longin_password);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        toolbar.setTitle("");//取消默认标题
    }

    @OnClick(R.id.bt_sure_change)
    void sureReset() {
        // Values are trimmed, so input of only spaces counts as empty. The old password is checked
        // only for blankness, not length.
        if (et_old_password.getText().toString().trim().isEmpty() ||
                et_repetition_password.getText().toString().trim().isEmpty() ||
                et_password.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (et_password.getText().toString().trim().length() < 8 ||
                et_password.getText().toString().trim().length() > 20 ||
                et_repetition_password.getText().toString().trim().length() < 8 ||
                et_repetition_password.getText().toString().trim().length() > 20) {
            Toast.makeText(this, "密码长度限制在8-20位", Toast.LENGTH_SHORT).show();
        } else if (!et_password.getText().toString().trim().equals(et_repetition_password.getText().toString().trim())) {
            Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
        } else {
            requestChangePassword(
                    et_old_password.getText().toString().trim(),
                    et_password.getText().toString().trim());
        }
    }


    private void requestChangePassword(String oldPassword, String password) {
        // Both callbacks call hideLoading, so the indicator is cleared whether the request
        // succeeds or fails.
        showLoading();
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("type", 1);
        param.put("oldPwd", oldPassword);
        param.put("newPwd", password);

        OKHttpHelper.post(Config.APP_SERVER_HOST + "/account/updateLoginPwd", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult loginResponse) {
                hideLoading();
                Toast.makeText(ChangePasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                // Finishing only on success leaves the form filled in after a failure so the user
                // can retry.
                ChangePasswordActivity.this.finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                hideLoading();
                // msg comes from the callback, so the toast shows whatever text the failure
                // supplies.
                Toast.makeText(ChangePasswordActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
