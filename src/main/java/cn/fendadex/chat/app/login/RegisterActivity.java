/*
 * Registration screen with mobile number, SMS code and password fields: afterViews wires the code
 * link to getCode and the register button to register. getCode checks the number's length, starts
 * a 60-second countdown on the link and posts the number to send_code. The string that call
 * returns is kept in payToken. register later posts it together with the mobile number, code and
 * password, and closes the screen only when the server answers with code 200.
 */
package cn.fendadex.chat.app.login;

import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.fendadex.chat.R;
import cn.fendadex.chat.kit.WfcBaseActivity;
import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.redpacketui.utils.CountdownUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册：手机号、短信验证码、密码
 */
public class RegisterActivity extends WfcBaseActivity {
    private EditText et_mobile;
    private EditText et_code;
    private EditText et_password;
    private TextView tv_getcode;
    /**
     * Empty until send_code succeeds, so tapping register before that sends an empty payToken.
     */
    private String payToken = "";

    @Override
    protected int contentLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected void afterViews() {
        et_mobile = findViewById(R.id.et_mobile);
        et_code = findViewById(R.id.et_code);
        et_password = findViewById(R.id.et_password);
        tv_getcode = findViewById(R.id.tv_getcode);
        tv_getcode.setOnClickListener(v -> getCode());
        findViewById(R.id.bt_register).setOnClickListener(v -> register());
    }

    private void getCode() {
        // Only the character count is checked here, not the characters themselves.
        if (et_mobile.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号码...", Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts before the request is sent, and nothing cancels it when sending
        // fails. When onTick gets 59000, the label reads 59s.
        new CountdownUtil(60000L, 1000L) {
            @Override
            public void onTick(long l) {
                tv_getcode.setEnabled(false);
                tv_getcode.setText("" + l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_getcode.setEnabled(true);
                tv_getcode.setText("获取验证码");
            }
        }.timerStart(true);
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", et_mobile.getText().toString().trim());
        // With String as the result type, post hands over only the answer's body field as text. If
        // body is an object, its JSON text is passed.
        OKHttpHelper.post("https://m.chatapp.example/api/send_code", params, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String s) {
                Toast.makeText(RegisterActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                payToken = s;
            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void register() {
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", et_mobile.getText().toString().trim());
        params.put("code", et_code.getText().toString().trim());
        params.put("payToken", payToken);
        params.put("password", et_password.getText().toString().trim());
        // Both callbacks call hideLoading, so the dialog closes on either outcome.
        showLoading();
        // StatusResult makes post parse the whole answer, so result.getMsg() is the top-level msg
        // and not a field of body.
        OKHttpHelper.post("https://m.chatapp.example/api/register", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult result) {
                hideLoading();
                Toast.makeText(RegisterActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onUiFailure(int code, String msg) {
                hideLoading();
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
