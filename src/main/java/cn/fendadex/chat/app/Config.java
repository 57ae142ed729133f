/*
 * Constants shared across the app: server hosts and ports, fixed chat account ids, preference file
 * names and keys, relay credentials, media save paths and limits. As interface fields they are
 * implicitly public static final. The save directories are computed once from the external storage
 * root when the interface is first initialized.
 */
package cn.fendadex.chat.app;

import android.os.Environment;

public interface Config {
    int APP_SERVER_PORT = 8081;
    String APP_SERVER_HOST = "https://m.chat-app.example/api";// 请设置您的业务服务的地址
    String IM_SERVER_HOST = "chat-app.example";
    String GROUP_SERVER_HOST = "http://chat-app.example";
    String FriendsCircle_SERVER_HOST = "http://chat-app.example";// 请设置朋友圈服务的地址
    String QUSHE_SERVER_HOST = "https://chat-app.example/api";// 请设置趣社服务的地址
    String BROADCAST_HOST = "broadcast.im-relay.example";

    String KEFU_ZIXUN_IM_ID = "6Dw0Q3NN";
    String KEFU_JUBAO_IM_ID = "6Dw0Q3NN";
    String KEFU_ZHUSHOU_IM_ID = "YiOyu1EE";
    String GROUP_ZHUSHOU_IM_ID = "V8ux-0zz";

    int IM_SERVER_PORT = 80;

    String IS_VERIFIED_BY_REAL_NAME = "is_verified_by_real_name";

    String OFFICIAL_WEBSITE = "http://www.app-home.example/";

    //隐私协议
    String PRIVACY_POLICY = "http://m.chat-app.example/agreement/privacypolicy.html";
    //用户须知
    String USER_AGREEMENT = "http://m.chat-app.example/agreement/agreement.html";
    //没有实名认证状态值
    String SP_KEY_NO_REAL_IDCARD_VERIFY = "no_Verify";
    /**
     * Same string as SP_KEY_NO_REAL_IDCARD_VERIFY, so both constants address one preference entry.
     */
    String SP_KEY_NO_REAL_IDCARD_VERIFY_QS = "no_Verify";

    String SP_KEY_REAL_IDCARD_VERIFY_NAME = "RealId_Card_Verify_Name";//已实名认证名字节点值
    String SP_KEY_REAL_IDCARD_VERIFY_NAME_QS = "RealId_Card_Verify_Name_QS";//已实名认证名字节点值
    String SP_KEY_REAL_IDCARD_VERIFY_IDCARD = "RealId_Card_Verify_IdCard";//已实名认证身份证节点值
    String SP_KEY_REAL_IDCARD_VERIFY_IDCARD_QS = "RealId_Card_Verify_IdCard_QS";//已实名认证身份证节点值

    String CONTINUE_SP_NAME = "continue_config";

    /**
     * Upper bound for a voice recording in seconds; 120 means two minutes.
     */
    int DEFAULT_MAX_AUDIO_RECORD_TIME_SECOND = 120;

    int NO_AGREE_WITH_THE_PROTOCOL = 121;
    String ICE_ADDRESS = "turn:im-relay.example:3478";
    String ICE_USERNAME = "YOUR_ICE_USERNAME";
    String ICE_PASSWORD = "YOUR_ICE_PASSWORD";

    /**
     * Evaluated once at initialization: a storage root of /sdcard gives /sdcard/fendadex/video.
     * MyApp.setupDirs creates this folder and the three below.
     */
    String VIDEO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/fendadex/video";
    String AUDIO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/fendadex/audio";
    String PHOTO_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/fendadex/photo";
    String FILE_SAVE_DIR = Environment.getExternalStorageDirectory().getPath() + "/fendadex/file";
    String AES_KEY = "YOUR_AES_KEY";


    String SP_NAME = "config";
    String QS_SP_NAME = "qs_config";
    //显示通知详情开关
    String SP_KEY_SHOW_INFORM_DETAILS = "show_inform_details:%s";

    /**
     * Format template: String.format with an argument such as abc yields
     * show_reception_inform:abc, giving one key per argument.
     */
    String SP_KEY_SHOW_RECEPTION_INFORM_ = "show_reception_inform:%s";
}
