/*
 * Drives ChangePasswordActivity against the mock server. A valid form posts type 1 with the old
 * and new passwords to /api/account/updateLoginPwd, then shows the server's message and closes. An
 * empty field, a password that is too short or a mismatched repetition is rejected with a toast
 * before any request. A server error shows its message and keeps the page open.
 */
package cn.fendadex.chat.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.fendadex.chat.ServerTest;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends ServerTest {
    private ChangePasswordActivity activity;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    /**
     * Fills all three fields on every call before pressing confirm, so each call runs the full
     * chain of checks.
     */
    private void fill(String old, String password, String repetition) {
        activity.et_old_password.setText(old);
        activity.et_password.setText(password);
        activity.et_repetition_password.setText(repetition);
        click(activity.findViewById(cn.fendadex.chat.R.id.bt_sure_change));
    }

    @Test
    public void changePostsOldAndNewPasswordThenCloses() throws Exception {
        assertEquals("修改登录密码", activity.mTvToolbarTitle.getText().toString());
        answer("{\"code\":200,\"msg\":\"修改密码成功\",\"body\":null}");
        fill("password1", "password2", "password2");
        JsonObject change = request();
        assertEquals("/api/account/updateLoginPwd", lastRequest.getPath());
        assertEquals(1, change.get("type").getAsInt());
        assertEquals("password1", change.get("oldPwd").getAsString());
        assertEquals("password2", change.get("newPwd").getAsString());
        // The reply arrives asynchronously. Waiting for isFinishing ensures the success callback
        // ran before the toast is read.
        waitUntil(activity::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checksComeBeforeTheRequestAndAFailureShowsTheServersMessage() throws Exception {
        fill("", "password2", "password2");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Five characters fail the 8-20 length rule. The next fill passes the length rule and
        // fails only the equality check.
        fill("password1", "pass2", "pass2");
        assertEquals("密码长度限制在8-20位", ShadowToast.getTextOfLatestToast());
        fill("password1", "password2", "password3");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        // A request count of zero shows that all three checks ran before any network call.
        assertEquals(0, server.getRequestCount());

        answer("{\"code\":400,\"msg\":\"原密码错误\",\"body\":null}");
        fill("wrongpass", "password2", "password2");
        request();
        // The wrong old password is still sent. Only the server's 400 reply decides the outcome,
        // and its msg becomes the toast.
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }
}
