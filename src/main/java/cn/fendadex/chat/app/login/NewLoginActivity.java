/*
 * Login screen offering two modes on one layout: SMS code login (page 0) and account/password
 * login (page 1), switched by tv_switchover_login or by a 403 login failure. Getting a code checks
 * the number, starts a 60-second button countdown and posts to the send-code endpoint, whose reply
 * is kept in payToken and sent back with code login. Login requires the agreement toggle and the
 * permissions in permissions, validates the fields for the current page, posts with the chat
 * client id, stores the response in SharedPreferences and opens the profile fill-in or main
 * screen. The countdown reads CountdownUtil's static fields so a timer still running from earlier
 * resumes with its remaining time.
 */
package cn.fendadex.chat.app.login;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.OnClick;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.Config;
import cn.fendadex.chat.app.login.model.LoginResult;
import cn.fendadex.chat.app.main.MainActivity;
import cn.fendadex.chat.kit.ChatManagerHolder;
import cn.fendadex.chat.kit.WfcBaseActivity;
import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.user.NewUserFillInofActivity;
import cn.fendadex.chat.kit.utils.aes.AESUtils;
import cn.fendadex.chat.qushe.common.Constants;
import cn.fendadex.chat.redpacketui.ui.activity.WebReChargeActivity;
import cn.fendadex.chat.redpacketui.utils.CountdownUtil;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.Map;

public class NewLoginActivity extends WfcBaseActivity {


    /**
     * Checked by checkPermission before every login attempt and requested with request code 100
     * when any is missing.
     */
    private static String[] permissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    public CountdownUtil countdownUtil;
    /**
     * Reply body of the last successful send-code request; it stays empty until one succeeds and
     * is sent as payToken with code login.
     */
    private String payToken = "";
    private boolean isCodeLogin = false;
    private boolean isAgree = false;
    /**
     * 0 shows the code login form, 1 the password form; passwordPage is the only place that
     * changes it, and requestLogin picks its field checks from it.
     */
    private int page = 0;
    /**
     * Set from the mobile field at each login attempt so the success callback can store it.
     */
    private String phoneNumber;

    /**
     * Stops at the first missing permission; below API 23 permissions are granted at install, so
     * it reports true without checking.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean granted = true;
            for (String per : permissions) {
                granted = granted && (checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);
                if (!granted) {
                    break;
                }
            }
            return granted;
        } else {
            return true;
        }
    }

    @OnClick(R.id.tv_user_agreement)
    void tv_user_agreement() {
        Intent intent = new Intent(this, WebReChargeActivity.class);
        intent.putExtra("dataStr", "http://m.chatapp.example/agreement/agreement.html");
        intent.putExtra("flag", "AboutActivity");
        intent.putExtra("title", "用户协议");
        startActivity(intent);
    }

    @OnClick(R.id.tv_privacy_policy)
    void tv_privacy_policy() {
        Intent intent = new Intent(this, WebReChargeActivity.class);
        intent.putExtra("dataStr", "http://m.chatapp.example/agreement/privacypolicy.html");
        intent.putExtra("flag", "AboutActivity");
        intent.putExtra("title", "隐私政策");
        startActivity(intent);
    }

    @Bind(R.id.et_account)
    EditText et_account;
    @Bind(R.id.et_password)
    EditText et_password;

    @Bind(R.id.et_mobile)
    EditText et_mobile;
    @Bind(R.id.et_code)
    EditText et_code;

    @Bind(R.id.tv_getcode)
    TextView tv_getcode;

    @Bind(R.id.tv_register)
    TextView tv_register;

    @Bind(R.id.ll_login_page)
    LinearLayout ll_login_page;

    @Bind(R.id.ll_agree)
    LinearLayout ll_agree;

    @Bind(R.id.tv_privacy_policy)
    TextView tv_privacy_policy;

    @Bind(R.id.iv_agree)
    ImageView iv_agree;

    @Bind(R.id.bt_login)
    Button bt_login;

    @Bind(R.id.ll_codelogin)
    LinearLayout ll_codelogin;

    @Bind(R.id.ll_passwordlogin)
    LinearLayout ll_passwordlogin;


    @Bind(R.id.tv_switchover_login)
    TextView tv_switchover_login;

    @OnClick(R.id.tv_getcode)
    void getCode() {
        // length counts raw characters including spaces, so exactly 11 characters passes;
        // requestCode trims before sending.
        if (et_mobile.length() == 11) {
            Toast.makeText(this, "请求验证码...", Toast.LENGTH_SHORT).show();
            // The countdown starts before the request is sent and is not reset if the request
            // fails, so the button stays disabled for the full count either way.
            countdownUtil.timerStart(true);
            requestCode();
        } else {
            Toast.makeText(this, "请输入正确的手机号码...", Toast.LENGTH_SHORT).show();
            return;
        }

    }

    private void requestCode() {
        String mobile = et_mobile.getText().toString().trim();
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        OKHttpHelper.post("https://m.chatapp.example/api/send_code", params, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String s) {

                Toast.makeText(NewLoginActivity.this, "发送验证码成功", Toast.LENGTH_SHORT).show();
                // Kept for requestLogin, which sends it back with the mobile number and code.
                payToken = s;

            }

            @Override
            public void onUiFailure(int code, String msg) {
                Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected int contentLayout() {
        return R.layout.activity_new_login_layout;
    }

    @Override
    protected void afterViews() {

        // Must run once the views are bound, because the timer callbacks write to tv_getcode and
        // getCode calls countdownUtil, which stays null until this runs.
        initCountdownTimer();
    }

    @OnClick(R.id.tv_register)
    void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestLogin() {
        // Kept as a check of its own in addition to the enabled state that iv_agree sets on
        // bt_login.
        if (!isAgree) {
            Toast.makeText(this, "请仔细阅读并同意《用户协议》及《隐私政策》", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!checkPermission()) {
            // The method returns here, and onRequestPermissionsResult does not resume the login,
            // so the user taps the login button again after granting.
            requestPermissions(permissions, 100);
            return;
        }
        phoneNumber = et_mobile.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String account = et_account.getText().toString().trim();
        String password = et_password.getText().toString().trim();

        Map<String, Object> params = new HashMap<>();
        // Sent in both modes; type 0 marks code login and type 1 password login.
        params.put("platform", 2);
        if (page == 0) {
            if (TextUtils.isEmpty(phoneNumber)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("type", 0);
            params.put("mobile", phoneNumber);
            params.put("code", code);
            params.put("payToken", payToken);
        } else if (page == 1) {
            if (TextUtils.isEmpty(account)) {
                Toast.makeText(this, "手机号或ID不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            params.put("type", 1);
            params.put("account", account);
            params.put("password", password);
        }

        // The chat manager's client id is sent with the login and also kept in
        // Constants.uniqueDeviceId. Any exception while reading it aborts the login with a toast
        // before the dialog is shown.
        try {
            Constants.uniqueDeviceId = ChatManagerHolder.gChatManager.getClientId();
            params.put("clientId", ChatManagerHolder.gChatManager.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "网络出来问题了。。。", Toast.LENGTH_SHORT).show();
            return;
        }


        System.setProperty("https.protocols", "TLSv1.2");
        // Non-cancelable progress dialog; each callback branch below that gets past its
        // isFinishing check dismisses it.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .content("登录中...")
                .progress(true, 100)
                .cancelable(false)
                .build();
        materialDialog.show();
        OKHttpHelper.post("https://m.chatapp.example/api/login", params, new SimpleCallback<LoginResult>() {
            @Override
            public void onUiSuccess(LoginResult loginResult) {
                // Skips all work when the activity is already finishing by the time the response
                // arrives.
                if (NewLoginActivity.this.isFinishing()) {
                    return;
                }
                Log.e("test1", "loginResult:" + loginResult.getUserId());
                // The chat connection is opened with the returned credentials before they are
                // persisted.
                ChatManagerHolder.gChatManager.connect(loginResult.getUserId(), loginResult.getToken(), loginResult.getAccessuid(), loginResult.getAccesstoken(), loginResult.isHaveMoneyCode());
                SharedPreferences sharedPreferences = NewLoginActivity.this.getSharedPreferences(Config.SP_NAME, MODE_PRIVATE);
                // A non-empty broadcast is replaced by its AES decryption before storing; an empty
                // or null one is stored as an empty string.
                loginResult.setBroadcast(!TextUtils.isEmpty(loginResult.getBroadcast()) ? AESUtils.decrypt(loginResult.getBroadcast(), "REPLACE_WITH_KEY") : "");


                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen already sees these values. id and imId both hold
                // the user id, and account is the trimmed value captured when the login began.
                sharedPreferences.edit()
                    .putString("id", loginResult.getUserId())
                    .putString("token", loginResult.getToken())
                    .putString("imId", loginResult.getUserId())
                    .putString("accessuid", loginResult.getAccessuid())
                    .putString("accesstoken", loginResult.getAccesstoken())
                    .putBoolean("haveMoneyCode", loginResult.isHaveMoneyCode())
                    .putBoolean("SetNickname", loginResult.isSetNickname())
                    .putBoolean("jumpPassword", loginResult.isJumpPassword())
                    .putBoolean("consentAgreement", loginResult.isConsentAgreement())
                    .putString("assistantId", loginResult.getAssistantId())
                    .putString("customer", loginResult.getCustomer())
                    .putString("inform", loginResult.getInform())
                    .putString("zlid", loginResult.getZlid())
                    .putBoolean("updataUserId", loginResult.isUpdataUserId())
                    .putString("broadcast", loginResult.getBroadcast())
                    .putString("showPayment", loginResult.getIsPayment())
                    .putString("orderUrl", loginResult.getOrderUrl())
                    .putString("shopUrl", loginResult.getShopUrl())
                    .putString("qsToken", loginResult.getQsToken())
                    .putString("phoneNumber", phoneNumber)
                    .putString("account", account)
                    .putInt("shopUserId", loginResult.getShopUserId())
                    .putString("groupAssistant", loginResult.getGroupAssistant())
                    .putString("userCustomerId", loginResult.getUserCustomerId())
                    .putString("userComplaintId", loginResult.getUserComplaintId())
                    .apply();
                // A user without a nickname goes to the profile fill-in screen and this activity
                // stays in the back stack. Otherwise the main screen starts in a cleared task and
                // this activity finishes.
                if (loginResult.isSetNickname() == false) {
                    Intent intent = new Intent(NewLoginActivity.this, NewUserFillInofActivity.class);
                    NewLoginActivity.this.startActivity(intent);
                    materialDialog.dismiss();
                    return;
                } else {
                    Intent intent = new Intent(NewLoginActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    NewLoginActivity.this.startActivity(intent);
                    materialDialog.dismiss();
                    NewLoginActivity.this.finish();
                    return;
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (NewLoginActivity.this.isFinishing()) {
                    return;
                }
                Log.d("TAG", "onUiFailure: ");
                Toast.makeText(NewLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                materialDialog.dismiss();
                // A 403 failure flips the form through passwordPage, from code to password or from
                // password back to code.
                if (code == 403)
                    passwordPage();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Ignores the request code and shows the toast once per denied permission, so two denials
        // give two toasts.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "需要相关权限才能正常使用", Toast.LENGTH_LONG).show();
            }
        }
    }

    @OnClick(R.id.iv_agree)
    void iv_agree() {
        // Toggles agreement, swapping the check image and enabling bt_login only while agreed.
        if (!isAgree) {
            isAgree = true;
            iv_agree.setImageResource(R.mipmap.ic_isagree);
            bt_login.setEnabled(true);
        } else {
            isAgree = false;
            iv_agree.setImageResource(R.mipmap.ic_unagree);
            bt_login.setEnabled(false);
        }


    }

    /**
     * requestLogin needs API 23 for requestPermissions, so the annotation is repeated on its
     * caller.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick(R.id.bt_login)
    void passwordLogin() {
        requestLogin();
    }


    @OnClick(R.id.tv_switchover_login)
    void passwordPage() {
        // Hides one form, shows the other and sets the switch text to name the mode a further tap
        // would switch to.
        if (page == 0) {
            ll_codelogin.setVisibility(View.GONE);
            ll_passwordlogin.setVisibility(View.VISIBLE);
            page = 1;
            tv_switchover_login.setText("验证码登录");
        } else if (page == 1) {
            ll_passwordlogin.setVisibility(View.GONE);
            ll_codelogin.setVisibility(View.VISIBLE);
            page = 0;
            tv_switchover_login.setText("密码登录");
        }

    }


    /**
     * 初始化计时器
     */
    public void initCountdownTimer() {
        // Resumes a countdown while less than 60 s has passed since CUR_MILLIS. Example:
        // CUR_MILLIS 20000 ms before now gives 60000 − 20000 = 40000 ms left, started at once. On
        // first entry, or at 60 s or more, a full 60000 ms timer is made but not started.
        if (CountdownUtil.FLAG_FIRST_IN || CountdownUtil.CUR_MILLIS + 60000L <= System.currentTimeMillis()) {
            setCountdownTimer(60000L);
        } else {
            setCountdownTimer(CountdownUtil.CUR_MILLIS + 60000L - System.currentTimeMillis());
            countdownUtil.timerStart(false);
        }
    }

    /**
     * 设置计时器
     *
     * @param countdownTimer 倒计时时长（毫秒）
     */
    public void setCountdownTimer(long countdownTimer) {
        // Replaces countdownUtil on each call with a timer that ticks every 1000 ms.
        countdownUtil = new CountdownUtil(countdownTimer, 1000L) {
            @Override
            public void onTick(long l) {
                //倒计时中，获取验证码按钮不可点击
                tv_getcode.setEnabled(false);
                // Integer division drops the fraction, e.g. 59400 ms left shows 59s.
                tv_getcode.setText("" + l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                //倒计时结束
                tv_getcode.setEnabled(true);
                tv_getcode.setText("获取验证码");
                // After a resumed shorter countdown ends, a fresh 60000 ms timer replaces it so
                // the next getCode counts a full minute. A full-length timer is kept and reused as
                // it is.
                if (countdownTimer != 60000L) {
                    setCountdownTimer(60000L);
                }
            }
        };
    }
}
