/*
 * Checks that MainActivity's two buttons open ChangePasswordActivity and RpRechargeActivity. It
 * runs under plain Robolectric without the mock server, borrowing only ServerTest's static click.
 */
package cn.fendadex.chat.app.main;

import static cn.fendadex.chat.ServerTest.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.login.ChangePasswordActivity;
import cn.fendadex.chat.redpacketui.ui.activity.RpRechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensChangePasswordAndRecharge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.bt_change_password));
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity.findViewById(R.id.bt_recharge));
        // getNextStartedActivity removes the intent it returns, so this check sees only the
        // recharge start.
        assertEquals(RpRechargeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
