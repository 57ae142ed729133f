/*
 * Builds and sends the HTTP requests behind a feed of user posts: listing posts, reading one post
 * and its replies, praising, commenting, deleting, reading and changing a background image, and
 * publishing new posts. Each request method creates a fresh map and fills it with the same block
 * of client and session fields. It then adds the few fields that differ per action and hands the
 * map, a fixed endpoint and the caller's SimpleCallback to OKHttpHelper.postFriendsCircle. Session
 * values are read from the ChatManager singleton at call time, so they reflect whatever session it
 * holds at that moment. The two upload methods instead pass a local file path to
 * OKHttpHelper.friendsCircleUploadFile, and the class keeps no fields of its own.
 */
package cn.fendadex.chat.kit.friendscircle.presenter;

import android.text.TextUtils;

import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.wildfirechat.remote.ChatManager;

import java.util.HashMap;
import java.util.Map;

public class FriendsCirclePresenter {

    //pageSize 页面大小
    //pageNo  页号
    //customerNo 请求人信息
    //createDate 创建时间
    //merchantId 商家id
    //deviceNo  设备号
    //deviceToken  设备令牌
    //sysType  系统类型
    //phoneModel  手机型号
    //versionNo  版本号
    //appVersion  设备app版本
    //osVersion  设备操作系统版
    //appType  app类型
    //clientIP 用户ip
   //type 999全球 见朋友圈

    public void requestFriendsCircleUploadFile(String path,SimpleCallback callback){
        // Sends only the file at path, with none of the session fields the other requests carry.
        // The method returns nothing, so the upload outcome is available only through whatever
        // OKHttpHelper reports to callback.
        OKHttpHelper.friendsCircleUploadFile("https://circle-api.example/social/circle/wxuploadComplaint",path,callback);
    }

    public void requestFriendsCircleUploadVideo(String videoPath,SimpleCallback callback){
        // Uses the same upload helper as requestFriendsCircleUploadFile, and only the endpoint
        // differs, so any change to how OKHttpHelper sends files affects image and video uploads
        // alike.
        OKHttpHelper.friendsCircleUploadFile("https://circle-api.example/social/circle/uploadVideoWithInputSteam",videoPath,callback);
    }

    /**
     * Requests one page of the feed. pageSize and pageNo are passed through unchanged, so a call
     * with 20 and 3 sends pageSize=20 and pageNo=3. There is no range check, so zero or negative
     * values reach the server exactly as given.
     */
    public void requestFriendsCircleList(String url,int pageSize,int pageNo,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", pageSize);
        parameters.put("pageNo", pageNo);
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        // Any Exception from getClientId is caught, its stack trace is printed, and deviceNo falls
        // back to an empty string so the request is still sent.
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        // These fixed strings and numbers are repeated identically in every request method of this
        // class, so changing one of them means editing each copy.
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        //创建时间
        parameters.put("createDate","");
        parameters.put("timestamp", "1");
        // Unlike getClientId, getToken and getUserId are not wrapped in a try block. An exception
        // from either propagates to the caller before postFriendsCircle runs, so no request is
        // sent.
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("searchString","");
        parameters.put("showFlag",false);

        // Shares the postList endpoint with requestWorldFriendsCircleList, and the two bodies
        // differ only in createDate and the type entry. The server can tell them apart only by
        // those fields.
        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postList", parameters, callback);
    }

    /**
     * Builds the same body as requestFriendsCircleList but adds type=999 and leaves out
     * createDate. Paging is passed through unchanged, just as in the friends' feed.
     */
    public void requestWorldFriendsCircleList(String url,int pageSize,int pageNo,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", pageSize);
        parameters.put("pageNo", pageNo);
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("searchString","");
        parameters.put("showFlag",false);
        parameters.put("type",999);//999代表全球

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postList", parameters, callback);
    }

    /**
     * Deletes one post by id. Paging is fixed at pageSize 10 and pageNo 1 here and in every other
     * single-item request, so callers of these methods cannot change it.
     */
    public void requestDeleteFriendsCircle(String url,int postId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        // postId is an int, so ids beyond Integer.MAX_VALUE cannot be sent through this method or
        // the other postId-based requests.
        parameters.put("postId", postId);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postDelete", parameters, callback);
    }

    /**
     * Deletes one comment. Its id goes under the key postCommentid with exactly that casing,
     * unlike the postId key used elsewhere, so the key must stay as written to match what this
     * endpoint is sent today.
     */
    public void requestDeleteFriendsCircleComment(String url,int commentId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("postCommentid", commentId);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postDeleteComment", parameters, callback);
    }

    /**
     * Reads one post's detail. The body is identical to requestDeleteFriendsCircle and only the
     * endpoint differs, so pointing this method at the wrong URL would delete the post instead of
     * reading it.
     */
    public void requestFriendsCircleDetails(String url,int postId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("postId", postId);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postQsDetail", parameters, callback);
    }

    /**
     * Lists the caller's own posts at postMycircle. It uses the same fields as
     * requestFriendsCircleList minus createDate, and the owner is identified only by customerNo
     * from the current session.
     */
    public void requestMyFriendsCircleList(String url,int pageSize,int pageNo,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", pageSize);
        parameters.put("pageNo", pageNo);
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("searchString","");
        parameters.put("showFlag",false);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postMycircle", parameters, callback);
    }

    /**
     * Praises a post. No flag says whether to add or remove a praise; apart from the endpoint, the
     * body matches the delete and detail requests.
     */
    public void requestFriendsCirclePraise(String url,int postId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("postId",postId);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postPraise", parameters, callback);
    }

    /**
     * Fetches the replies to one post, always with pageSize=10 and pageNo=1, because paging here
     * is fixed rather than taken from the caller.
     */
    public void requestFriendsCircleReplyList(String url,int postId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("postId",postId);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postReplyList", parameters, callback);
    }

    /**
     * Adds a comment to a post. accountId and replyMsg are put into the map even when null,
     * because HashMap accepts null values, so how a null is sent depends on postFriendsCircle.
     */
    public void requestFriendsCircleComment( String url,int postId,String accountId,int replyId, String replyMsg, SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("accountId",accountId);
        parameters.put("postId",postId);
        // A replyId of -1 leaves the key out entirely, making a top-level comment, while a replyId
        // of 5 sends replyId=5. Only -1 is treated this way; -2 would be sent as given.
        if(replyId!=-1){
            parameters.put("replyId",replyId);//评论中的评论
        }
        parameters.put("replyMsg",replyMsg);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/replyPost", parameters, callback);
    }

    /**
     * Reads the background info tied to phone. The phone goes under the key moblie with that exact
     * spelling, and key is the string "2", as in requestUpdateFriendsCircleBg and
     * requestFriendFriendsCircleList.
     */
    public void requestFriendsCircleBg(String url,String phone ,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("moblie",phone);
        parameters.put("key","2");

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/info", parameters, callback);
    }
    /**
     * Unlike the other requests, this one sends its url argument in the body as target, next to
     * phone under moblie. It adds no key entry, unlike the background read and update requests.
     */
    public void requestLastImg(String url,String phone,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("target",url);
        parameters.put("moblie",phone);

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/last3img", parameters, callback);
    }

    /**
     * Updates the background at updateinfo. imgUri goes under background and phone under moblie,
     * with key "2" as in the read request, so the read and update requests use the same
     * identifying fields. Neither value is checked, so an empty imgUri is sent as an empty string.
     */
    public void requestUpdateFriendsCircleBg(String url,String imgUri,String phone,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("background",imgUri);
        parameters.put("moblie",phone);
        parameters.put("key","2");

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/updateinfo", parameters, callback);
    }

    /**
     * Lists another user's posts using the paging the caller chooses. The userId argument is sent
     * under moblie, the same key the background requests fill with a phone number, together with
     * key "2".
     */
    public void requestFriendFriendsCircleList(String url,String userId,int pageSize,int pageNo,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", pageSize);
        parameters.put("pageNo", pageNo);
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("searchString","");
        parameters.put("showFlag",false);
        parameters.put("moblie",userId);
        parameters.put("key","2");
        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/friendList", parameters, callback);
    }

    /**
     * Publishes a post. Parameter names do not match the body keys: title goes out as type, type
     * as fileType and content as post. circleId is always 1, and the request goes to a fixed
     * postAdd endpoint.
     */
    public  void requestSendFriendsCircle(int title,String content,String imgUri,int type ,String position,String userId,SimpleCallback callback){
        Map<String, Object> parameters = new HashMap<>();
        //分页信息：
        parameters.put("pageSize", 10);
        parameters.put("pageNo", 1);//页号
        //请求人信息
        parameters.put("sysType", (byte) 2);
        parameters.put("appType", (byte) 0);
        try {
            parameters.put("deviceNo",ChatManager.Instance().getClientId());
        } catch (Exception e) {
            e.printStackTrace();
            parameters.put("deviceNo","");
        }
        parameters.put("deviceToken","1");
        parameters.put("phoneModel", "1");
        parameters.put("versionNo", 1);
        parameters.put("appVersion", "1");
        parameters.put("osVersion", "1");
        parameters.put("appKey", "1");
        parameters.put("timestamp", "1");
        parameters.put("tokenId",ChatManager.Instance().getToken());
        parameters.put("orderParam", "1");
        parameters.put("orderBy", "1");
        parameters.put("merchantId",0);//商家
        parameters.put("clientIP", "1");
        parameters.put("customerNo", ChatManager.Instance().getUserId());
        parameters.put("circleId",1);
        parameters.put("type",title);
        parameters.put("post",content);
        parameters.put("fileType",type);
        // TextUtils.isEmpty is true for both null and "", so a text-only post leaves postImages
        // out entirely, while a value such as "a.jpg" is sent as is. position follows the same
        // rule.
        if(!TextUtils.isEmpty(imgUri)){
            parameters.put("postImages",imgUri);
        }
        if(!TextUtils.isEmpty(position)){
            parameters.put("position",position);
        }
        // The userId key is filled from ChatManager's getUserId, the same value already sent as
        // customerNo, so both keys always carry the current session's user.
        parameters.put("userId",ChatManager.Instance().getUserId());

        OKHttpHelper.postFriendsCircle("https://circle-api.example/social/circle/postAdd", parameters, callback);
    }


}
