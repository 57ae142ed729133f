/*
 * Renders BankCardListAdapter rows in a real RecyclerView under Robolectric and checks the second
 * row's bank name, masked card number, bank icon and delete callback. It then checks that
 * removeAll leaves no items.
 */
package cn.fendadex.chat.redpacketui.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.fendadex.chat.R;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BankCardListAdapterTest {

    @Test
    public void rowsShowNameMaskedNumberAndIconAndDeleteReportsTheirPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BankCardListAdapter adapter = new BankCardListAdapter(activity);
        adapter.addAll(new Gson().fromJson("{\"code\":200,\"body\":[{\"bankName\":\"工商银行\",\"account\":\"6222000011112233\"},"
                + "{\"bankName\":\"邮储银行\",\"account\":\"6217000055556666\"}]}", BankCardInfo.class));
        int[] deleted = {-1};
        adapter.setcallBackListener(position -> deleted[0] = position);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out at a fixed 480×800 makes the RecyclerView bind its rows, so
        // getChildAt(1) is the second card.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        View row = list.getChildAt(1);
        assertEquals("邮储银行", ((TextView) row.findViewById(R.id.back_name)).getText().toString());
        // Only the last four digits are kept, so 6217000055556666 shows as **** **** **** 6666.
        assertEquals("**** **** **** 6666", ((TextView) row.findViewById(R.id.card_number)).getText().toString());
        // The icon follows the bank name: 邮储银行 gets ic_yz, which is checked through the drawable's
        // source resource id.
        assertEquals(R.mipmap.ic_yz, shadowOf(((ImageView) row.findViewById(R.id.back_card_icon)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.crad_delet).performClick();
        // The delete listener receives the row's position, 1 for the second card.
        assertEquals(1, deleted[0]);

        adapter.removeAll();
        assertEquals(0, adapter.getItemCount());
    }
}
