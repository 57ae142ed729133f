/*
 * Tests the wallet presenters against the test server, each bound to a dynamic-proxy view that
 * records every method name and its arguments. Before each test the IM client connects with
 * accessuid 10001, which then shows up as uid in the pay requests. awaitCall waits for one view
 * method, returns its arguments and clears both records, so later checks see only later calls.
 * Both reply formats are covered: the plain one (int code, msg, body) and the QS one (string code,
 * data, errorMessage).
 */
package cn.fendadex.chat.redpacketui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.fragment.app.FragmentActivity;

import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.fendadex.chat.redpacketui.presenter.view.AddBankCardView;
import cn.fendadex.chat.redpacketui.presenter.view.BanKCardDetailView;
import cn.fendadex.chat.redpacketui.presenter.view.FakeLotteryView;
import cn.fendadex.chat.redpacketui.presenter.view.PaymentCodeView;
import cn.wildfirechat.message.Message;
import cn.wildfirechat.message.RedPacketMessageContent;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.JsonObject;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class WalletPresentersTest extends ServerTest {
    /**
     * This list keeps call order and repeats, so it can be compared whole with an expected
     * sequence.
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Only the last arguments per method name are kept.
     */
    private final Map<String, Object[]> args = new HashMap<>();

    /** A view of the test's own: it records each call and its arguments. */
    @SuppressWarnings("unchecked")
    private <V> V view(Class<V> type) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, a) -> {
            // isActivityFinish is answered false and kept out of calls, so the order checks see
            // only the other view methods.
            if (method.getName().equals("isActivityFinish")) {
                return false;
            }
            calls.add(method.getName());
            args.put(method.getName(), a);
            // Every other method returns null, which fits view methods that return nothing.
            return null;
        });
    }

    private Object[] awaitCall(String method) {
        waitUntil(() -> calls.contains(method));
        Object[] got = args.get(method);
        // Both records are cleared, so the next awaitCall cannot match a call left over from an
        // earlier step.
        calls.clear();
        args.clear();
        return got;
    }

    @Before
    public void connect() {
        ChatManager.Instance().connect("u1", "t1", "10001", "at1", true);
    }

    @Test
    public void bankCardsAreListedAndNoCardIsReportedAsCode66() throws Exception {
        BankCardDetailPresenter presenter = new BankCardDetailPresenter();
        presenter.attachView(view(BanKCardDetailView.class));
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":[{\"bankName\":\"工商银行\",\"account\":\"6222000011112233\"}]}");
        presenter.getBankCardDetail();
        request();
        assertEquals("/api/findBankCard", lastRequest.getPath());
        // The test waits for the success call first, then compares the whole order: showLoading,
        // hideLoading, onBankCardSuccess.
        waitUntil(() -> calls.contains("onBankCardSuccess"));
        assertEquals(Arrays.asList("showLoading", "hideLoading", "onBankCardSuccess"), calls);
        assertEquals("6222000011112233", ((BankCardInfo) awaitCall("onBankCardSuccess")[0]).getBody().get(0).getAccount());

        answer("{\"code\":200,\"msg\":\"ok\",\"body\":[]}");
        presenter.getBankCardDetail();
        request();
        // An empty body list is not treated as success; the view gets onBankCardFailure(66,
        // 没有绑定银行卡).
        assertEquals(Arrays.asList(66, "没有绑定银行卡"), Arrays.asList(awaitCall("onBankCardFailure")));

        answer("{\"code\":\"200\",\"data\":[],\"errorMessage\":\"\"}");
        presenter.getQSBankCardDetail("q1");
        assertEquals("q1", request().get("tokenId").getAsString());
        // The QS call with empty data ends in the same code 66.
        assertEquals(66, awaitCall("onBankCardFailure")[0]);
    }

    @Test
    public void payCodeChecksMapToSuccess66OrAToastAndWithdrawFailuresReachTheView() throws Exception {
        BankCardDetailPresenter presenter = new BankCardDetailPresenter();
        presenter.attachView(view(BanKCardDetailView.class));
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"result\":true}}");
        presenter.checkMoneyCode("123456");
        request();
        StatusResult right = (StatusResult) awaitCall("onRequestSuccess")[0];
        // A true result becomes a StatusResult with code 66 and 支付密码正确, not the server's 200.
        assertEquals(66, right.getCode());
        assertEquals("支付密码正确", right.getMsg());
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"result\":false}}");
        presenter.checkMoneyCode("654321");
        request();
        assertEquals("支付密码错误", awaitCall("showToastMsg")[0]);
        answer("{\"code\":\"400\",\"data\":null,\"errorMessage\":\"支付密码错误\"}");
        presenter.checkMoneyCodeQS("654321", "q1");
        request();
        assertEquals("支付密码错误", awaitCall("showToastMsg")[0]);
        // calls was cleared by the last awaitCall, so this only shows that the QS failure did not
        // also report success.
        assertFalse(calls.contains("onRequestSuccess"));

        answer("{\"code\":400,\"msg\":\"余额不足\",\"body\":null}");
        presenter.getWithDrawMoney("6222000011112233", "123456", "50");
        JsonObject withdraw = request();
        // uid is sent as a number taken from the connected accessuid "10001".
        assertEquals(10001, withdraw.get("uid").getAsInt());
        assertEquals("50", withdraw.get("money").getAsString());
        // The server's int code and msg reach onRequestFailure unchanged.
        assertEquals(Arrays.asList(400, "余额不足"), Arrays.asList(awaitCall("onRequestFailure")));
    }

    @Test
    public void aLateAnswerAfterDetachTouchesNoView() throws Exception {
        BankCardDetailPresenter presenter = new BankCardDetailPresenter();
        presenter.attachView(view(BanKCardDetailView.class));
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":\"手续费0.1%\"}");
        presenter.getWithdrawFeeText();
        // The view is detached before the queued reply is even read.
        presenter.detachView();
        request();
        // No callback is expected, so the test simply waits a fixed 300 ms; only showLoading, made
        // before the detach, may be recorded.
        long end = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > end);
        assertEquals(Arrays.asList("showLoading"), calls);
    }

    @Test
    public void bindCardPassesTheServersCodeOnAndQsBindGivesItsOwnText() throws Exception {
        BindBankCardPresenter presenter = new BindBankCardPresenter();
        presenter.attachView(view(AddBankCardView.class));
        answer("{\"code\":200,\"msg\":\"绑定银行卡成功\",\"body\":null}");
        presenter.bindBankCardRequest("6222000011112233", "工商银行", "110101199001011234", "张三", "t", "1", "13800000000", "123456");
        JsonObject bind = request();
        assertEquals("10001", bind.get("uid").getAsString());
        assertEquals("110101199001011234", bind.get("idCard").getAsString());
        // The plain bind passes the server's own code and msg to the view.
        assertEquals(Arrays.asList(200, "绑定银行卡成功"), Arrays.asList(awaitCall("bindBankCardSuccess")));

        answer("{\"code\":\"200\",\"data\":null,\"errorMessage\":\"\"}");
        presenter.bindBankCardRequestQS("6222000011112233", "工商银行", "110101199001011234", "张三", "t", "1", "13800000000", "123456", "q1");
        request();
        // The QS bind reports 200 with the presenter's own text, which ends in a full-width
        // exclamation mark, since the reply's errorMessage is empty.
        assertEquals(Arrays.asList(200, "绑定银行卡成功！"), Arrays.asList(awaitCall("bindBankCardSuccess")));

        answer("{\"code\":\"400\",\"data\":null,\"errorMessage\":\"手机号错误\"}");
        presenter.requestPhongCodeQS("6222000011112233", "1380000", "q1");
        request();
        // A QS code-request failure reaches the view only as showcodemsg(false).
        assertEquals(false, awaitCall("showcodemsg")[0]);
    }

    @Test
    public void paymentCodeGetsTheUsersMobileFromTheImClientSendsQsCodesAndReportsQsChangeFailures() throws Exception {
        PaymentCodePresenter presenter = new PaymentCodePresenter();
        presenter.attachView(view(PaymentCodeView.class));
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"uid\":\"u1\",\"mobile\":\"13800000000\"}}");
        presenter.getUserInfo(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        // getUserInfo sends the connected IM user id u1 and passes only the mobile to the view.
        assertEquals("u1", request().get("userId").getAsString());
        assertEquals("/im/user_info", lastRequest.getPath());
        assertEquals("13800000000", awaitCall("onUserInfoSuccess")[0]);

        // A bare HTTP 500 has no envelope; the view gets "Server Error", the reason phrase
        // MockWebServer gives to status 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        presenter.updateQSPaymentCode("222222", "111111", "q1");
        JsonObject change = request();
        // The second argument of updateQSPaymentCode is the old code: "111111" is sent as
        // oldMoneyCode.
        assertEquals("111111", change.get("oldMoneyCode").getAsString());
        assertEquals("Server Error", awaitCall("showErrorMessage")[0]);

        answer("{\"code\":\"200\",\"data\":null,\"errorMessage\":\"\"}");
        presenter.requestQSPhongCode("13800000000", "q1");
        assertEquals("13800000000", request().get("mobile").getAsString());
        assertEquals("/api/account/send_code", lastRequest.getPath());
        assertEquals(true, awaitCall("showcodemsg")[0]);
    }

    @Test
    public void openingARedPacketShowsTheAmountAndSavesItAsOpened() throws Exception {
        FakeLotteryPresenter presenter = new FakeLotteryPresenter();
        presenter.attachView(view(FakeLotteryView.class));
        Message message = new Message();
        message.messageId = 7;
        message.messageUid = 9001;
        RedPacketMessageContent content = new RedPacketMessageContent();
        message.content = content;
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":1.5}");
        // The request must carry the message's messageUid, the given lottery id and conversation
        // type 1, plus the connected uid.
        presenter.fakeLottery(message, "lottery-1", 1);
        JsonObject open = request();
        assertEquals("lottery-1", open.get("lotteryId").getAsString());
        assertEquals("10001", open.get("uid").getAsString());
        assertEquals(9001, open.get("messageUid").getAsLong());
        assertEquals(1, open.get("conversationType").getAsInt());
        // The numeric body 1.5 reaches the view as the string "1.5".
        assertEquals("1.5", awaitCall("onFakeLotterySuccess")[0]);
        // After success the message content passed in is marked with statusType 3.
        assertEquals(3, content.statusType);
    }
}
