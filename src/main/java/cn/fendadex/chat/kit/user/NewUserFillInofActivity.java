/*
 * Screen where a new user enters a nickname. A nickname that is empty after trimming is rejected
 * locally; otherwise it is posted to Config.APP_SERVER_HOST's /user/setNickname while the loading
 * dialog shows. On success the screen records SetNickname=true in the shared preferences and opens
 * MainActivity in a fresh task. On failure it shows the server's message and stays open.
 */
package cn.fendadex.chat.kit.user;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.Config;
import cn.fendadex.chat.app.main.MainActivity;
import cn.fendadex.chat.kit.WfcBaseActivity;
import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.StatusResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 新用户填写昵称
 */
public class NewUserFillInofActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_new_user_fill_info;
    }

    @Override
    protected void afterViews() {
        findViewById(R.id.bt_sure).setOnClickListener(v -> setNickname());
    }

    private void setNickname() {
        // Trimmed first, so a nickname made only of spaces counts as empty.
        String nickname = ((EditText) findViewById(R.id.et_nickname)).getText().toString().trim();
        if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        showLoading();
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", nickname);
        OKHttpHelper.post(Config.APP_SERVER_HOST + "/user/setNickname", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                hideLoading();
                // apply updates the in-memory preferences at once and writes to disk in the
                // background. The flag is therefore readable by MainActivity as soon as it starts.
                getSharedPreferences(Config.SP_NAME, MODE_PRIVATE).edit().putBoolean("SetNickname", true).apply();
                Intent intent = new Intent(NewUserFillInofActivity.this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity already in the task, so
                // Back from MainActivity does not return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                hideLoading();
                Toast.makeText(NewUserFillInofActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
