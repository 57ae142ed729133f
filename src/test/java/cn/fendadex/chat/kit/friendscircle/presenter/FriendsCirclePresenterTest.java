/*
 * Tests FriendsCirclePresenter against the mock server after connecting ChatManager as user u1
 * with token t1. Publishing posts to /social/circle/postAdd with the caller's token, user id,
 * device client id and sysType 2 alongside the post, images and position. The world feed request
 * carries type 999 and the page size. The reply's data parses into the callback's type argument. A
 * comment includes replyId only when it answers another comment.
 */
package cn.fendadex.chat.kit.friendscircle.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import cn.fendadex.chat.ServerTest;
import cn.wildfirechat.remote.ChatManager;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class FriendsCirclePresenterTest extends ServerTest {
    private final FriendsCirclePresenter presenter = new FriendsCirclePresenter();

    /**
     * Holds only the fields the assertions read. The Recorder's type argument decides what data is
     * parsed into.
     */
    static class Post {
        int postId;
        String post;
        String postImages;
    }

    @Before
    public void connect() {
        // Connecting first supplies the t1 and u1 values later checked as tokenId and customerNo.
        ChatManager.Instance().connect("u1", "t1", "10001", "at1", true);
    }

    @Test
    public void publishCarriesTheCallerAndThePostAndTheFeedParsesIntoTheCallersType() throws Exception {
        answer("{\"code\":\"200\",\"data\":{\"postId\":1,\"post\":\"今天天气好\"},\"errorMessage\":\"\"}");
        // Like every Recorder here, this is an anonymous subclass, which keeps Post in the class's
        // generic superclass.
        Recorder<Post> added = new Recorder<Post>() {};
        presenter.requestSendFriendsCircle(1, "今天天气好", "http://files.example/1.jpg", 1, "上海", "u1", added);
        JsonObject add = request();
        assertEquals("/social/circle/postAdd", lastRequest.getPath());
        assertEquals("t1", add.get("tokenId").getAsString());
        assertEquals("u1", add.get("customerNo").getAsString());
        assertEquals(ChatManager.Instance().getClientId(), add.get("deviceNo").getAsString());
        assertEquals(2, add.get("sysType").getAsInt());
        assertEquals("今天天气好", add.get("post").getAsString());
        assertEquals("http://files.example/1.jpg", add.get("postImages").getAsString());
        assertEquals("上海", add.get("position").getAsString());
        // await returns only after the callback, which got the data object parsed as a Post.
        assertEquals(1, added.await().value.postId);

        answer("{\"code\":\"200\",\"data\":[{\"postId\":1,\"post\":\"今天天气好\",\"postImages\":\"http://files.example/1.jpg\"}],\"errorMessage\":\"\"}");
        Recorder<List<Post>> feed = new Recorder<List<Post>>() {};
        // The feed's data is a JSON array, parsed into a List of Post.
        presenter.requestWorldFriendsCircleList("", 10, 1, feed);
        JsonObject list = request();
        assertEquals(999, list.get("type").getAsInt());
        assertEquals(10, list.get("pageSize").getAsInt());
        assertEquals("http://files.example/1.jpg", feed.await().value.get(0).postImages);
    }

    @Test
    public void aCommentSendsReplyIdOnlyWhenItAnswersAnotherComment() throws Exception {
        // One reply is queued for each of the two comment requests.
        answer("{\"code\":\"200\",\"data\":null,\"errorMessage\":\"\"}");
        answer("{\"code\":\"200\",\"data\":null,\"errorMessage\":\"\"}");
        // -1 as the reply target makes a top-level comment, so replyId is left out of the body.
        // The 5 below answers comment 5 and is sent.
        presenter.requestFriendsCircleComment("", 1, "u2", -1, "好", new Recorder() {});
        JsonObject comment = request();
        assertEquals("好", comment.get("replyMsg").getAsString());
        assertFalse(comment.has("replyId"));
        presenter.requestFriendsCircleComment("", 1, "u2", 5, "谢谢", new Recorder() {});
        assertEquals(5, request().get("replyId").getAsInt());
    }
}
