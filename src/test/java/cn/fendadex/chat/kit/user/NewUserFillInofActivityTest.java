/*
 * Checks that NewUserFillInofActivity posts the entered nickname to /api/user/setNickname. On a
 * 200 reply it records SetNickname true in the config preferences, opens MainActivity and
 * finishes.
 */
package cn.fendadex.chat.kit.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import cn.fendadex.chat.R;
import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NewUserFillInofActivityTest extends ServerTest {

    @Test
    public void savesTheNicknameThenOpensMain() throws Exception {
        NewUserFillInofActivity activity = Robolectric.buildActivity(NewUserFillInofActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_nickname)).setText("小明");
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":null}");
        click(activity.findViewById(R.id.bt_sure));
        assertEquals("小明", request().get("nickname").getAsString());
        assertEquals("/api/user/setNickname", lastRequest.getPath());
        // The reply is handled asynchronously. Waiting for isFinishing ensures the preference
        // write and the MainActivity start have happened before they are checked.
        waitUntil(activity::isFinishing);
        assertTrue(activity.getSharedPreferences("config", 0).getBoolean("SetNickname", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
