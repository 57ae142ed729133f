/*
 * Tests QSPresenter against the test server, with replies in the QS envelope (a string code, data
 * and errorMessage). Each test queues a reply, calls one presenter method with a Recorder
 * callback, then checks the request path, the body fields and what the Recorder received. The
 * register test makes two calls in a row on one presenter, so the reply for QSMine is queued only
 * after the register request has been read.
 */
package cn.fendadex.chat.qushe.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.kit.ChatManagerHolder;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class QSPresenterTest extends ServerTest {
    private final QSPresenter presenter = new QSPresenter();

    @Test
    public void registerSendsTheProfileAndMyReturnsIt() throws Exception {
        answer("{\"code\":\"200\",\"data\":{\"userId\":1,\"nickName\":\"小明\"},\"errorMessage\":\"\"}");
        Recorder<QSPublicResult> registered = new Recorder<QSPublicResult>() {};
        presenter.QSRegister("q1", "http://files.example/p.jpg", "小明", 1, "1995-05-01", 175, "复旦大学", 3, 2, 4, 0, 310000, 310000, "编程", "跑步", registered);
        JsonObject register = request();
        assertEquals("/api/love/register", lastRequest.getPath());
        assertEquals("q1", register.get("tokenId").getAsString());
        // The call passes no sysType, so the 2 in the body is added by the presenter itself.
        assertEquals(2, register.get("sysType").getAsInt());
        assertEquals("小明", register.get("nickName").getAsString());
        assertEquals("1995-05-01", register.get("birthday").getAsString());
        assertEquals(175, register.get("height").getAsInt());
        assertEquals("200", registered.await().value.getCode());
        // The data is checked only for the nickname, not field by field.
        assertTrue(registered.value.getData().contains("小明"));

        answer("{\"code\":\"200\",\"data\":{\"userId\":1,\"nickName\":\"小明\",\"height\":175},\"errorMessage\":\"\"}");
        Recorder<Map<String, Object>> my = new Recorder<Map<String, Object>>() {};
        presenter.QSMine("q1", my);
        request();
        assertEquals("/api/love/my", lastRequest.getPath());
        assertEquals("小明", my.await().value.get("nickName"));
    }

    @Test
    public void loginFailsAtOnceWhenTheClientIdCannotBeRead() throws Exception {
        // This is a raw Recorder because only its code and msg are checked.
        Recorder failed = new Recorder() {};
        // With no chat manager the client id cannot be read, so QSLogin must fail with code 1 and
        // 网络错误 before any request, which is why the request count stays 0.
        ChatManagerHolder.gChatManager = null;
        presenter.QSLogin("q1", failed);
        failed.await();
        assertEquals(Integer.valueOf(1), failed.code);
        assertEquals("网络错误", failed.msg);
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void beLikedRecordsParseIntoTheirResultClass() throws Exception {
        answer("{\"code\":\"200\",\"data\":[{\"userId\":2,\"portrait\":\"http://files.example/2.jpg\",\"nickName\":\"小红\",\"age\":25,"
                + "\"gender\":2,\"signature\":\"你好\",\"portraitVerify\":true,\"identityVerify\":false}],\"errorMessage\":\"\"}");
        Recorder<List<QSbeLikeRecordResult>> records = new Recorder<List<QSbeLikeRecordResult>>() {};
        // This asks for page 1 with 10 records, and both values must reach the body unchanged.
        presenter.QSbeLikeRecord("q1", 1, 10, records);
        JsonObject page = request();
        assertEquals(1, page.get("pageNo").getAsInt());
        assertEquals(10, page.get("pageSize").getAsInt());
        QSbeLikeRecordResult record = records.await().value.get(0);
        assertEquals(2, record.getUserId());
        assertEquals(25, record.getAge());
        assertEquals(2, record.getGender());
        assertEquals(Boolean.TRUE, record.getPortraitVerify());
        assertEquals(Boolean.FALSE, record.getIdentityVerify());
        // studentVerify is missing from the reply, so the parsed field stays null rather than
        // false.
        assertNull(record.getStudentVerify());
    }
}
