/*
 * Builds one request per call to a remote HTTP API. Each public method creates a new HashMap and
 * fills it with the same five common entries. It then adds tokenId and its own arguments, and
 * hands the map, a fixed endpoint and the caller's SimpleCallback to OKHttpHelper. The class keeps
 * no fields, so calls share no state and can run in any order, and results arrive only through the
 * callback. All methods except QSLogin go through postFriendsCircle. QSLogin uses
 * postFriendsCircleLogin and is the only method that can fail before sending anything.
 */
package cn.fendadex.chat.qushe.presenter;

import cn.fendadex.chat.kit.ChatManagerHolder;
import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state: each method works only on its own local map, so one instance can serve any
 * number of calls.
 */
public class QSPresenter {
    public QSPresenter() {
    }


    /**
     * Sends only the common entries plus tokenId; what the reply means is left entirely to the
     * callback.
     */
    public void QSBeLike(String tokenId, SimpleCallback callback) {
        // HashMap iteration order has nothing to do with the order of the puts below, so the order
        // of these lines carries no meaning.
        Map<String, Object> requestParams = new HashMap<>();
        // Because of the cast, the map holds a Byte for sysType and an Integer for versionNo.
        // appKey, deviceNo and timestamp go in as Strings, not numbers, and the same five entries
        // open every method here.
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/beLike",requestParams,callback);
    }

    /**
     * The body has the same shape as QSUploadPhoto's (tokenId plus photo); only the endpoint
     * differs.
     */
    public void QSDeletePhoto(String tokenId,String photo,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("photo",photo);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/deletePhoto",requestParams,callback);
    }


    /**
     * Identifies the other user by imUserId as a String, whereas QSHisInfo and QSLike send an int
     * userId.
     */
    public void QSFriendInfo(String tokenId,String imUserId,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("imUserId",imUserId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/friendInfo",requestParams,callback);
    }


    /**
     * userId is autoboxed to Integer when it is put into the map.
     */
    public void QSHisInfo(String tokenId,int userId,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("userId",userId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/hisInfo",requestParams,callback);
    }

    /**
     * name and identityCard are put as given, with no null or format check in this method.
     */
    public void QSIdentityVerify(String tokenId,String name,String identityCard,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("name",name);
        requestParams.put("identityCard",identityCard);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/identityVerify",requestParams,callback);
    }

    /**
     * A token-only body, the same shape as QSBeLike, QSMine, QSVerifyCenter and getHaveMoneyCode.
     */
    public void QSInfor(String tokenId,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/info",requestParams,callback);
    }


    /**
     * Same body shape as QSHisInfo (tokenId plus int userId), sent to a different endpoint.
     */
    public void QSLike(String tokenId,int userId,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("userId",userId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/like",requestParams,callback);
    }


    /**
     * Differs from every other method: it adds osVersion, platform and clientId, and sends through
     * postFriendsCircleLogin.
     */
    public void QSLogin(String tokenId, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("osVersion",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        // platform goes in as an Integer, not as a Byte like sysType.
        requestParams.put("platform",2);
        try {
            // clientId is read at call time from the shared ChatManagerHolder.gChatManager. If
            // that holder is still null, the resulting NullPointerException is caught below like
            // any other exception.
            requestParams.put("clientId",ChatManagerHolder.gChatManager.getClientId());
        }catch (Exception e){
            e.printStackTrace();
            // On any exception, the callback gets onFailure with code 1 and a fixed message. The
            // return stops the post below from running without a clientId, so no request is sent.
            callback.onFailure(1,"网络错误");
            return;
        }

        OKHttpHelper.postFriendsCircleLogin("https://chat-api.example/api/love/login",requestParams,callback);
    }


    /**
     * money is boxed to Double with no rounding here, so a value such as 0.1 goes in as the
     * nearest double.
     */
    public void QSLove(String tokenId,int userId, double money, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("userId",userId);
        requestParams.put("money",money);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/love",requestParams,callback);
    }

    /**
     * Filters are boxed Integers, so callers can pass null for any of them. HashMap stores null
     * values, and whether a null filter is sent or dropped depends on OKHttpHelper. lng and lat go
     * in as Strings, exactly as given.
     */
    public void QSMeet(String tokenId,String lng,String lat,Integer gender,
                       Integer minAge,Integer maxAge,Integer minKilometre,Integer maxKilometre,
                       Integer identityVerify,Integer studentVerify, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("lng",lng);
        requestParams.put("lat",lat);
        requestParams.put("gender",gender);
        requestParams.put("minAge",minAge);
        requestParams.put("maxAge",maxAge);
        requestParams.put("minKilometre",minKilometre);
        requestParams.put("maxKilometre",maxKilometre);
        requestParams.put("identityVerify",identityVerify);
        requestParams.put("studentVerify",studentVerify);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/meet",requestParams,callback);
    }

    /**
     * A token-only body like QSInfor, sent to its own endpoint.
     */
    public void QSMine(String tokenId,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/my",requestParams,callback);
    }

    /**
     * All 14 profile arguments are put unconditionally. Since the numeric ones are primitive ints,
     * a caller cannot leave one out; it always sends some int, 0 at least.
     */
    public void QSRegister(String tokenId, String portrait, String nickName, int gender, String birthday,
                           int height, String university, int education, int occupation, int salary,
                           int marriageStatus, int hometown, int habitation, String speciality, String hobby,
                           SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("portrait",portrait);
        requestParams.put("nickName",nickName);
        requestParams.put("gender",gender);
        requestParams.put("birthday",birthday);
        requestParams.put("height",height);
        requestParams.put("university",university);
        requestParams.put("education",education);
        requestParams.put("occupation",occupation);
        requestParams.put("salary",salary);
        requestParams.put("marriageStatus",marriageStatus);
        requestParams.put("hometown",hometown);
        requestParams.put("habitation",habitation);
        requestParams.put("speciality",speciality);
        requestParams.put("hobby",hobby);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/register",requestParams,callback);
    }


    /**
     * Posts to the same endpoint as QSStudentVerifyCode. The two differ only in the fields they
     * add: university, admissionTime and diploma here, electronicCode there.
     */
    public void QSStudentVerifyCertificate(String tokenId,String university,String admissionTime,
                                           String diploma, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("university",university);
        requestParams.put("admissionTime",admissionTime);
        requestParams.put("diploma",diploma);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/studentVerify",requestParams,callback);
    }


    /**
     * Carries only electronicCode beyond the token, none of the certificate fields.
     */
    public void QSStudentVerifyCode(String tokenId,String electronicCode, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("electronicCode",electronicCode);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/studentVerify",requestParams,callback);
    }


    /**
     * Uses the same money key as QSLove, but with no userId.
     */
    public void QSUpdateHopeMoney(String tokenId,double money, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("money",money);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/updateHopeMoney",requestParams,callback);
    }


    /**
     * Unlike QSRegister, this sends signature but not portrait or gender; portrait has its own
     * call, QSUploadPortrait.
     */
    public void QSUpdateInfo(String tokenId,String nickName,String birthday,String signature,
                             int height,String university,int education,int occupation,int salary,
                             int marriageStatus,int hometown,int habitation,String speciality,
                             String hobby,SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("nickName",nickName);
        requestParams.put("birthday",birthday);
        requestParams.put("signature",signature);
        requestParams.put("height",height);
        requestParams.put("occupation",occupation);
        requestParams.put("salary",salary);
        requestParams.put("marriageStatus",marriageStatus);
        requestParams.put("education",education);
        requestParams.put("university",university);
        requestParams.put("hometown",hometown);
        requestParams.put("habitation",habitation);
        requestParams.put("speciality",speciality);
        requestParams.put("hobby",hobby);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/updateInfo",requestParams,callback);
    }

    /**
     * photo is a String put as given, so this method itself sends no file bytes.
     */
    public void QSUploadPhoto(String tokenId,String photo, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("photo",photo);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/uploadPhoto",requestParams,callback);
    }



    /**
     * Same shape as QSUploadPhoto, but under the key portrait.
     */
    public void QSUploadPortrait(String tokenId,String portrait, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("portrait",portrait);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/uploadPortrait",requestParams,callback);
    }

    /**
     * A token-only body; reading the reply is left to the callback.
     */
    public void QSVerifyCenter(String tokenId, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/verifyCenter",requestParams,callback);
    }



    /**
     * pageNo and pageSize are sent unchecked, so zero or negative values reach the request as they
     * are.
     */
    public void QSbeLikeRecord(String tokenId, int pageNo, int pageSize,
                               SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);
        requestParams.put("pageNo",pageNo);
        requestParams.put("pageSize",pageSize);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/love/beLikeRecord",requestParams,callback);
    }

    /**
     * The only endpoint outside the path prefix the other methods share; otherwise a token-only
     * body like QSMine.
     */
    public void getHaveMoneyCode(String tokenId, SimpleCallback callback) {
        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("sysType",(byte)2);
        requestParams.put("versionNo",1);
        requestParams.put("appKey","1");
        requestParams.put("deviceNo","1");
        requestParams.put("timestamp","1");

        requestParams.put("tokenId",tokenId);

        OKHttpHelper.postFriendsCircle("https://chat-api.example/api/account/haveMoneyCode",requestParams,callback);
    }


}
