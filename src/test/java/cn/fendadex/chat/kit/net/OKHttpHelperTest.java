/*
 * Tests OKHttpHelper's envelope handling and its delivery on the main thread. post reads a
 * code/msg/body envelope: StatusResult callbacks receive it whole, and other types receive the
 * parsed body. The session token from the config preferences goes in a token header.
 * postFriendsCircle reads a code/data/errorMessage envelope with a string code:
 * FriendsCircleStatusResult is delivered whole even on failure, and other types are parsed from
 * data. Envelope errors, HTTP errors and connection failures all reach onUiFailure. Further tests
 * cover multipart upload and toServer's URL rewrite.
 */
package cn.fendadex.chat.kit.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.fendadex.chat.ServerTest;
import cn.fendadex.chat.app.login.model.LoginResult;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.qushe.presenter.QSPublicResult;
import cn.fendadex.chat.qushe.presenter.QSVerifyCenterResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OKHttpHelperTest extends ServerTest {

    @Test
    public void postTakesStatusResultsWholeAndOtherTypesFromBodyWithTheSessionToken() throws Exception {
        // commit writes synchronously, so the token is stored before post reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("token", "t-1").commit();
        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"userId\":\"u1\",\"shopUserId\":7}}");
        Recorder<StatusResult> whole = new Recorder<StatusResult>() {};
        // toServer swaps only the host part for the mock server, so the path and query arrive
        // unchanged.
        OKHttpHelper.post("https://m.chatpay.example/api/withdrawFeeText?x=1", Collections.singletonMap("a", 1), whole);
        assertEquals(1, request().get("a").getAsInt());
        assertEquals("/api/withdrawFeeText?x=1", lastRequest.getPath());
        assertEquals("t-1", lastRequest.getHeader("token"));
        // A StatusResult callback receives the whole envelope, which is why getMsg returns the
        // top-level msg.
        assertEquals("ok", whole.await().value.getMsg());
        assertTrue(whole.onMainThread);

        answer("{\"code\":200,\"msg\":\"ok\",\"body\":{\"userId\":\"u1\",\"shopUserId\":7}}");
        Recorder<LoginResult> fromBody = new Recorder<LoginResult>() {};
        // LoginResult is not a StatusResult, so it is parsed from body, where shopUserId is 7.
        OKHttpHelper.post("http://m.chatapp.example/api/login", Collections.emptyMap(), fromBody);
        assertEquals(7, fromBody.await().value.getShopUserId());

        answer("{\"code\":200,\"msg\":\"ok\",\"body\":\"pay-token\"}");
        Recorder<String> string = new Recorder<String>() {};
        OKHttpHelper.post("http://m.chatapp.example/api/send_code", Collections.emptyMap(), string);
        // A String type receives the body's string value.
        assertEquals("pay-token", string.await().value);
    }

    @Test
    public void failuresReachOnUiFailureOnTheMainThread() throws Exception {
        // The HTTP status is 200, but envelope code 401 counts as a failure: onUiFailure gets 401
        // and msg, and value stays null.
        answer("{\"code\":401,\"msg\":\"请重新登录\",\"body\":null}");
        Recorder<StatusResult> envelope = new Recorder<StatusResult>() {};
        OKHttpHelper.post("https://m.chatpay.example/api/findBankCard", Collections.emptyMap(), envelope);
        envelope.await();
        assertEquals(Integer.valueOf(401), envelope.code);
        assertEquals("请重新登录", envelope.msg);
        assertNull(envelope.value);
        assertTrue(envelope.onMainThread);

        // A 500 status with no body is reported with the HTTP status as the code.
        server.enqueue(new MockResponse().setResponseCode(500));
        Recorder<StatusResult> http = new Recorder<StatusResult>() {};
        OKHttpHelper.post("https://m.chatpay.example/api/findBankCard", Collections.emptyMap(), http);
        assertEquals(Integer.valueOf(500), http.await().code);

        // The friends-circle envelope's string code "404" arrives as the integer 404, with
        // errorMessage as msg.
        answer("{\"code\":\"404\",\"data\":null,\"errorMessage\":\"没有这条动态\"}");
        Recorder<List<Object>> data = new Recorder<List<Object>>() {};
        OKHttpHelper.postFriendsCircle("http://circle-api.example/social/circle/postQsDetail", Collections.emptyMap(), data);
        data.await();
        assertEquals(Integer.valueOf(404), data.code);
        assertEquals("没有这条动态", data.msg);

        // With the server shut down the connection fails. That failure reaches onUiFailure as code
        // -1, still on the main thread.
        server.shutdown();
        Recorder<StatusResult> io = new Recorder<StatusResult>() {};
        OKHttpHelper.post("https://m.chatpay.example/api/findBankCard", Collections.emptyMap(), io);
        assertEquals(Integer.valueOf(-1), io.await().code);
        assertTrue(io.onMainThread);
    }

    @Test
    public void postFriendsCircleTakesStatusResultsWholeEvenOnFailureAndOtherTypesFromData() throws Exception {
        // A FriendsCircleStatusResult is delivered whole through onUiSuccess even for code 400,
        // unlike the failure path in the test above.
        answer("{\"code\":\"400\",\"data\":null,\"errorMessage\":\"支付密码错误\"}");
        Recorder<FriendsCircleStatusResult> status = new Recorder<FriendsCircleStatusResult>() {};
        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/checkMoneyCode", Collections.emptyMap(), status);
        assertEquals("400", status.await().value.getCode());

        answer("{\"code\":\"200\",\"data\":{\"portraitVerify\":\"0\",\"identityVerify\":\"2\"},\"errorMessage\":\"\"}");
        Recorder<QSVerifyCenterResult> fromData = new Recorder<QSVerifyCenterResult>() {};
        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/verifyCenter", Collections.emptyMap(), fromData);
        assertEquals("2", fromData.await().value.getIdentityVerify());

        answer("{\"code\":\"200\",\"data\":{\"userId\":3},\"errorMessage\":\"\"}");
        Recorder<QSPublicResult> publicResult = new Recorder<QSPublicResult>() {};
        // postFriendsCircleLogin delivers QSPublicResult whole, keeping data as its raw JSON text.
        OKHttpHelper.postFriendsCircleLogin("https://chat-api.example/api/love/login", Collections.emptyMap(), publicResult);
        assertEquals("200", publicResult.await().value.getCode());
        assertEquals("{\"userId\":3}", publicResult.value.getData());

        answer("{\"code\":\"200\",\"data\":[1,2],\"errorMessage\":\"\"}");
        // A raw Recorder has no type argument, so value is data's JSON text, here the array [1,2].
        Recorder raw = new Recorder() {};
        OKHttpHelper.postFriendsCircle("http://circle-api.example/social/circle/postList", Collections.emptyMap(), raw);
        assertEquals("[1,2]", raw.await().value);
    }

    @Test
    public void uploadSendsTheFileAsMultipartPartFile() throws Exception {
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), "image-bytes".getBytes());
        answer("{\"code\":\"200\",\"data\":\"http://files.example/1.jpg\",\"errorMessage\":\"\"}");
        Recorder<String> url = new Recorder<String>() {};
        // Takes a file path. The reply's data string, the uploaded file's URL, is what the
        // callback receives.
        OKHttpHelper.friendsCircleUploadFile("http://circle-api.example/social/circle/wxuploadComplaint", file.getPath(), url);
        assertEquals("http://files.example/1.jpg", url.await().value);
        // takeRequest without a timeout cannot hang here: await returned after the reply, so the
        // request is already recorded.
        String body = server.takeRequest().getBody().readUtf8();
        // The multipart part is named file and carries the temp file's own name.
        assertTrue(body.contains("name=\"file\"; filename=\"" + file.getName() + "\""));
        assertTrue(body.contains("image-bytes"));
    }

    @Test
    public void chatServerReplacesSchemeHostAndPortOnly() {
        // This overrides the value startServer set. Only scheme, host and port come from it, so
        // https becomes http here.
        System.setProperty("chat.server", "http://127.0.0.1:8089");
        Request request = OKHttpHelper.toServer(new Request.Builder().url("https://m.chatpay.example/api/user/withdraw?a=b").build());
        assertEquals("http://127.0.0.1:8089/api/user/withdraw?a=b", request.url().toString());
        System.clearProperty("chat.server");
        // With the property cleared, toServer leaves the URL untouched.
        request = OKHttpHelper.toServer(new Request.Builder().url("https://m.chatpay.example/api/user/withdraw").build());
        assertEquals("https://m.chatpay.example/api/user/withdraw", request.url().toString());
    }
}
