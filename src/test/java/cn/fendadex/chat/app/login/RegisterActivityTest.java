/*
 * Walks RegisterActivity through sending a code and then registering. A 400 reply toasts the
 * server's message and keeps the page open. The retry posts the code, the pay token returned by
 * the send-code request and the password to /api/register, then closes with the success toast.
 */
package cn.fendadex.chat.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import cn.fendadex.chat.R;
import cn.fendadex.chat.ServerTest;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RegisterActivityTest extends ServerTest {

    @Test
    public void registersWithMobileCodeAndPasswordThenGoesBackToLogin() throws Exception {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13900000000");
        // This reply's body becomes payToken in both register requests.
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":\"pay-token\"}");
        click(activity.findViewById(R.id.tv_getcode));
        assertEquals("13900000000", request().get("mobile").getAsString());
        waitUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_code)).setText("654321");
        ((EditText) activity.findViewById(R.id.et_password)).setText("password1");
        answer("{\"code\":400,\"msg\":\"该手机号已注册\",\"body\":null}");
        click(activity.findViewById(R.id.bt_register));
        // The rejected attempt still reaches the server. Consuming it here leaves the retry as the
        // next recorded request.
        request();
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        answer("{\"code\":200,\"msg\":\"注册成功\",\"body\":null}");
        // The button is pressed again without refilling, so the entered fields survive a failed
        // attempt.
        click(activity.findViewById(R.id.bt_register));
        JsonObject register = request();
        assertEquals("/api/register", lastRequest.getPath());
        assertEquals("654321", register.get("code").getAsString());
        assertEquals("pay-token", register.get("payToken").getAsString());
        assertEquals("password1", register.get("password").getAsString());
        waitUntil(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
    }
}
