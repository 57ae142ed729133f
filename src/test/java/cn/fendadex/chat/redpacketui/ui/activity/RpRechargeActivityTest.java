/*
 * Tests RpRechargeActivity and WebReChargeActivity under Robolectric with the test server.
 * Creating RpRechargeActivity sends /api/findBankCard, so open() queues that reply before setup
 * and reads the request. The tests then use the activity's package-visible fields to pick amounts,
 * open the confirm dialog, pick a card and follow the SMS-code and recharge requests through to
 * toasts and finishing. Other tests cover amount validation, the missing-card paths, a 401 reply
 * and the web page's JS bridge.
 */
package cn.fendadex.chat.redpacketui.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.fendadex.chat.R;
import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.app.main.SplashActivity;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RpRechargeActivityTest extends ServerTest {
    /**
     * Two cards, so position 1 is the card ending 5678.
     */
    private static final String TWO_CARDS = "{\"code\":200,\"msg\":\"ok\",\"body\":[{\"bankName\":\"工商银行\",\"account\":\"6222000011112233\"},"
            + "{\"bankName\":\"光大银行\",\"account\":\"6222000044445678\"}]}";

    @Before
    public void connect() {
        ChatManager.Instance().connect("u1", "t1", "10001", "at1", true);
    }

    private RpRechargeActivity open(String findBankCardAnswer) throws Exception {
        answer(findBankCardAnswer);
        RpRechargeActivity activity = Robolectric.buildActivity(RpRechargeActivity.class).setup().get();
        request();
        assertEquals("/api/findBankCard", lastRequest.getPath());
        return activity;
    }

    /**
     * The returned dialog is the latest one shown, which is null if the amount check stopped the
     * step.
     */
    private Dialog next(RpRechargeActivity activity, View amount) {
        click(amount);
        click(activity.bt_lq_next);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void rechargeFromAmountThroughSmsCodeToToastAndClose() throws Exception {
        RpRechargeActivity activity = open(TWO_CARDS);
        // The adapter fills only after the reply arrives, so the test waits for both cards.
        waitUntil(() -> activity.mAdapter.getCount() == 2);
        View row = activity.mAdapter.getView(1, null, new FrameLayout(activity));
        // The row shows the last four digits after a full-width opening parenthesis: （5678).
        assertEquals("（5678)", ((TextView) row.findViewById(R.id.tv_card_number)).getText().toString());
        assertEquals("单日交易限额¥5000.00", ((TextView) row.findViewById(R.id.tv_quota)).getText().toString());
        activity.mAdapter.addAll(new Gson().fromJson("{\"body\":[{\"bankName\":\"招商银行\",\"account\":\"6225000077778888\"}]}", BankCardInfo.class));
        activity.mAdapter.getView(2, row, null);
        // Position 2 reuses the row from position 1, so this checks that a bank without a known
        // limit clears the quota text instead of keeping ¥5000.00.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_quota)).getText().toString());

        Dialog dialog = next(activity, activity.tx_yuan100);
        assertEquals("100", activity.et_money.getText().toString());
        Spinner banks = dialog.findViewById(R.id.spin_banks);
        // Choosing item 1 in the dialog's spinner stores the second card's number as the recharge
        // card.
        banks.getOnItemSelectedListener().onItemSelected(banks, null, 1, 1);
        assertEquals("6222000044445678", activity.rechangeBankNumber);

        answer("{\"code\":200,\"msg\":\"ok\",\"body\":\"order-1\"}");
        click(dialog.findViewById(R.id.tv_bind_bankcard_get_code));
        JsonObject sendCode = request();
        assertEquals("/api/user/rechargeSendCodeV111", lastRequest.getPath());
        assertEquals(10001, sendCode.get("uid").getAsInt());
        // The amount text "100" is sent as the number 100.0.
        assertEquals(100.0, sendCode.get("money").getAsDouble(), 0);
        assertEquals("6222000044445678", sendCode.get("bankCard").getAsString());
        waitUntil(() -> "验证码已发送到预留手机号".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.et_bind_bankcard_code)).setText("246810");
        answer("{\"code\":200,\"msg\":\"充值成功\",\"body\":null}");
        click(dialog.findViewById(R.id.bt_sure));
        JsonObject recharge = request();
        assertEquals("/api/user/rechargeV111", lastRequest.getPath());
        assertEquals("246810", recharge.get("smsCode").getAsString());
        // orderId is the body of the send-code reply ("order-1"), so both requests must run in
        // this order.
        assertEquals("order-1", recharge.get("orderId").getAsString());
        waitUntil(activity::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void amountButtonsAndFieldFollowTheirRules() throws Exception {
        RpRechargeActivity activity = open(TWO_CARDS);
        click(activity.tx_yuan30);
        assertEquals("30", activity.et_money.getText().toString());
        assertTrue(activity.tx_yuan30.isSelected());
        click(activity.tx_yuan50);
        // Choosing another amount deselects the previous one.
        assertFalse(activity.tx_yuan30.isSelected());
        assertTrue(activity.tx_yuan50.isSelected());
        click(activity.tx_yuan50);
        assertFalse(activity.tx_yuan50.isSelected());
        // Tapping the selected amount again deselects it, clears the field and disables the next
        // button.
        assertEquals("", activity.et_money.getText().toString());
        assertFalse(activity.bt_lq_next.isEnabled());

        activity.et_money.setText("12.345");
        // The field keeps at most two decimals: "12.345" becomes "12.34".
        assertEquals("12.34", activity.et_money.getText().toString());
        activity.et_money.setText(".");
        // A lone "." gets a leading zero.
        assertEquals("0.", activity.et_money.getText().toString());
        activity.et_money.setText("05");
        // A leading zero cannot be followed by a digit: "05" is cut back to "0".
        assertEquals("0", activity.et_money.getText().toString());

        // The accepted range is 10 to 5000; 9.99 and 5000.01 each stop with a toast.
        activity.et_money.setText("9.99");
        click(activity.bt_lq_next);
        assertEquals("充值金额不能小于10", ShadowToast.getTextOfLatestToast());
        activity.et_money.setText("5000.01");
        click(activity.bt_lq_next);
        assertEquals("充值金额不能大于5000", ShadowToast.getTextOfLatestToast());
        activity.et_money.setText("");
        click(activity.bt_lq_next);
        assertEquals("请先选择充值金额", ShadowToast.getTextOfLatestToast());
        // None of the rejected amounts opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void noCardBoundAsksToBindAndAskToChooseACard() throws Exception {
        RpRechargeActivity activity = open("{\"code\":200,\"msg\":\"ok\",\"body\":[]}");
        Dialog dialog = next(activity, activity.tx_yuan10);
        click(dialog.findViewById(R.id.tv_bind_bankcard_get_code));
        assertEquals("请先绑定银行卡", ShadowToast.getTextOfLatestToast());

        RpRechargeActivity bound = open(TWO_CARDS);
        waitUntil(() -> bound.mAdapter.getCount() == 2);
        dialog = next(bound, bound.tx_yuan10);
        // The card number is cleared after the dialog opens, to reach the 请先选择银行卡 check.
        bound.rechangeBankNumber = "";
        click(dialog.findViewById(R.id.tv_bind_bankcard_get_code));
        assertEquals("请先选择银行卡", ShadowToast.getTextOfLatestToast());
        click(dialog.findViewById(R.id.bt_sure));
        assertEquals("请先输入验证码", ShadowToast.getTextOfLatestToast());
        // The two requests are the two findBankCard calls; none of the dialog clicks sent
        // anything.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void code401DisconnectsAndOpensSplashWhichOpensLogin() throws Exception {
        // A 401 reply to findBankCard disconnects the IM client, finishes the activity and starts
        // SplashActivity.
        RpRechargeActivity activity = open("{\"code\":401,\"msg\":\"登录已失效，请重新登录\",\"body\":null}");
        waitUntil(activity::isFinishing);
        assertNull(ChatManager.Instance().getUserId());
        Intent splash = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        SplashActivity opened = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        // SplashActivity, with no user left, goes on to NewLoginActivity.
        assertEquals("cn.fendadex.chat.app.login.NewLoginActivity", shadowOf(opened).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webPageShowsTitleLoadsUrlAndOffersTheJsBridgeOnlyToRecharge() {
        // The flag extra decides whether the page gets the JS bridge; only "RpRechargeActivity"
        // does.
        Intent intent = new Intent().putExtra("dataStr", "http://pay.example/h5").putExtra("flag", "RpRechargeActivity").putExtra("title", "充值");
        WebReChargeActivity activity = Robolectric.buildActivity(WebReChargeActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://pay.example/h5", shadowOf(webView).getLastLoadedUrl());
        WebReChargeActivity.JSInterface bridge = (WebReChargeActivity.JSInterface) shadowOf(webView).getJavascriptInterface("AndroidJS");
        // paySuccessReturn sets result code 200 and finishes the activity.
        bridge.paySuccessReturn();
        assertEquals(200, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        intent.putExtra("flag", "AboutActivity");
        WebReChargeActivity about = Robolectric.buildActivity(WebReChargeActivity.class, intent).setup().get();
        // With another flag no AndroidJS interface is added, but the title bar is still set up.
        assertNull(shadowOf((WebView) about.findViewById(R.id.webview)).getJavascriptInterface("AndroidJS"));
        assertNotNull(about.titleBar);
    }
}
