/*
 * Exercises NewLoginActivity with the mock server. Code login sends the code, keeps the returned
 * pay token, and logs in with type 0, the code, that token and the chat client id. On success the
 * activity stores session values in the config preferences, connects ChatManager and opens
 * MainActivity. Before any request, the checks run in order: agreement, permissions, then the
 * fields of the visible login mode. A 403 switches to password login, where a user without a
 * nickname is sent to NewUserFillInofActivity. Further tests cover the agreement and register
 * links and decryption of the broadcast.
 */
package cn.fendadex.chat.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.app.main.MainActivity;
import cn.fendadex.chat.kit.user.NewUserFillInofActivity;
import cn.fendadex.chat.kit.utils.aes.AESUtils;
import cn.fendadex.chat.redpacketui.ui.activity.WebReChargeActivity;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NewLoginActivityTest extends ServerTest {
    private NewLoginActivity activity;

    @Before
    public void openLogin() {
        activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
    }

    /**
     * Produces a broadcast the way the login reply carries it: AES/ECB with PKCS5 padding, key
     * bytes taken as UTF-8, and the cipher text encoded as Base64. The same key string is handed
     * to AESUtils.decrypt in the last test.
     */
    static String encrypt(String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("REPLACE_WITH_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private void grantPermissions() {
        // Both permissions must be granted for login to get past its permission step. Without
        // them, a login press requests permissions instead, as the second test shows.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void codeLoginSavesTheSessionConnectsAndOpensMain() throws Exception {
        grantPermissions();
        activity.et_mobile.setText("13800000000");
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":\"pay-token\"}");
        // The send-code reply's body string is kept and later sent as payToken in the login
        // request.
        click(activity.tv_getcode);
        assertEquals("13800000000", request().get("mobile").getAsString());
        waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send the code button stays disabled.
        assertFalse(activity.tv_getcode.isEnabled());

        activity.et_code.setText("123456");
        // Ticks the agreement box, without which login stops at the agreement toast.
        click(activity.iv_agree);
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"userId\":\"u1\",\"token\":\"t1\",\"accessuid\":\"10001\",\"qsToken\":\"q1\","
                + "\"setNickname\":true,\"shopUserId\":10001,\"broadcast\":\"" + encrypt("欢迎使用") + "\"}}");
        click(activity.bt_login);
        JsonObject login = request();
        // type 0 marks code login. Password login sends 1, as the 403 test shows.
        assertEquals(0, login.get("type").getAsInt());
        assertEquals("123456", login.get("code").getAsString());
        assertEquals("pay-token", login.get("payToken").getAsString());
        assertEquals(ChatManager.Instance().getClientId(), login.get("clientId").getAsString());

        // setNickname true in the reply leads to MainActivity. With false, the third test shows
        // NewUserFillInofActivity is opened instead.
        waitUntil(() -> activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE. The stored broadcast is the decrypted text, not the Base64 the
        // server sent.
        SharedPreferences config = activity.getSharedPreferences("config", 0);
        assertEquals("t1", config.getString("token", null));
        assertEquals("q1", config.getString("qsToken", null));
        assertEquals("13800000000", config.getString("phoneNumber", null));
        assertEquals(10001, config.getInt("shopUserId", 0));
        assertEquals("欢迎使用", config.getString("broadcast", null));
        // The login also connects ChatManager, which then reports the userId and accessuid from
        // the reply.
        assertEquals("u1", ChatManager.Instance().getUserId());
        assertEquals("10001", ChatManager.Instance().getAccessuid());
    }

    @Test
    public void loginAsksForAgreementPermissionsAndFilledFieldsBeforeAnyRequest() {
        // Nothing is ticked or granted yet, so the agreement check fires first.
        click(activity.bt_login);
        assertEquals("请仔细阅读并同意《用户协议》及《隐私政策》", ShadowToast.getTextOfLatestToast());

        click(activity.iv_agree);
        click(activity.bt_login);
        // With the agreement ticked but no permissions, the press requests them, READ_PHONE_STATE
        // first, and goes no further.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        grantPermissions();
        click(activity.bt_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        activity.et_mobile.setText("13800000000");
        click(activity.bt_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Switching to password login changes which fields the empty checks look at: account and
        // password instead of mobile and code.
        click(activity.tv_switchover_login);
        click(activity.bt_login);
        assertEquals("手机号或ID不能为空", ShadowToast.getTextOfLatestToast());
        activity.et_account.setText("13800000000");
        click(activity.bt_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        activity.et_mobile.setText("1380000");
        // A seven-digit number fails the format check on the code button, so no code request is
        // sent.
        click(activity.tv_getcode);
        assertEquals("请输入正确的手机号码...", ShadowToast.getTextOfLatestToast());
        click(activity.iv_agree);
        // The second tap unticks the agreement, and the login button becomes disabled.
        assertFalse(activity.bt_login.isEnabled());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void code403SwitchesToThePasswordPageWhereANewUserIsSentToFillInANickname() throws Exception {
        grantPermissions();
        click(activity.iv_agree);
        activity.et_mobile.setText("13800000000");
        activity.et_code.setText("000000");
        // A 403 on code login switches the form to the password page and toasts the server's
        // message.
        answer("{\"code\":403,\"msg\":\"验证码错误，请使用密码登录\",\"body\":null}");
        click(activity.bt_login);
        request();
        waitUntil(() -> activity.ll_passwordlogin.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.ll_codelogin.getVisibility());
        assertEquals("验证码错误，请使用密码登录", ShadowToast.getTextOfLatestToast());

        activity.et_account.setText("13800000000");
        activity.et_password.setText("password1");
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"userId\":\"u2\",\"token\":\"t2\",\"accessuid\":\"10002\",\"setNickname\":false}}");
        click(activity.bt_login);
        JsonObject login = request();
        assertEquals(1, login.get("type").getAsInt());
        assertEquals("password1", login.get("password").getAsString());
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(NewUserFillInofActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A reply without broadcast stores an empty string rather than leaving the key absent. The
        // typed password is not written to preferences.
        assertEquals("", activity.getSharedPreferences("config", 0).getString("broadcast", null));
        assertNull(activity.getSharedPreferences("config", 0).getString("password", null));
    }

    @Test
    public void linksOpenTheAgreementPagesAndRegister() {
        click(activity.tv_privacy_policy);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebReChargeActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("title"));
        // Only the path at the end of the URL extra is checked, not its host.
        assertTrue(web.getStringExtra("dataStr").endsWith("/agreement/privacypolicy.html"));
        click(activity.findViewById(cn.fendadex.chat.R.id.tv_user_agreement));
        assertEquals("用户协议", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        click(activity.tv_register);
        assertEquals(RegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void broadcastDecryptsWithTheKeyItWasEncryptedWith() throws Exception {
        assertEquals("系统公告：今晚维护", AESUtils.decrypt(encrypt("系统公告：今晚维护"), "REPLACE_WITH_KEY"));
        // Decrypting with a different key yields null rather than throwing.
        assertEquals(null, AESUtils.decrypt(encrypt("系统公告"), "ANOTHER_KEY_16_B"));
    }
}
