/*
 * Application subclass that, after BaseApp's setup, starts crash reporting in every process. Only
 * in the process named after the package does it initialize the chat UI kit, push service, sharing
 * SDK, the location message view holder and the media folders. Android may start extra processes
 * for one application and each runs onCreate, so the process-name check keeps that setup out of
 * them. Last, it installs a global RxJava error handler.
 */
package cn.fendadex.chat.app;

import android.app.ActivityManager;
import android.content.Context;

import cn.fendadex.chat.app.third.location.viewholder.LocationMessageContentViewHolder;
import cn.fendadex.chat.kit.WfcUIKit;
import cn.fendadex.chat.kit.conversation.message.viewholder.MessageViewHolderManager;
import cn.fendadex.chat.kit.widget.ShareManager;
import cn.wildfirechat.push.PushService;

import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.File;

public class MyApp extends BaseApp {
    private WfcUIKit wfcUIKit;

    /**
     * Scans the running app processes for the one whose pid matches this process and returns its
     * name, or null when none matches.
     */
    public static String getCurProcessName(Context context) {

        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
    /**
     * mkdirs also creates missing parent folders such as fendadex itself.
     */
    private void setupDirs(){
        File video=new File(Config.VIDEO_SAVE_DIR);
        if(!video.exists()){
            video.mkdirs();
        }
        File audio=new File(Config.AUDIO_SAVE_DIR);
        if(!audio.exists()){
            audio.mkdirs();
        }
        File file=new File(Config.FILE_SAVE_DIR);
        if(!file.exists()){
            file.mkdirs();
        }
        File photo=new File(Config.PHOTO_SAVE_DIR);
        if(!photo.exists()){
            photo.mkdirs();
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        if (getCurProcessName(this).equals("cn.fendadex.chat")) {
            wfcUIKit = new WfcUIKit();
            wfcUIKit.init(this);

            PushService.init(this, "cn.fendadex.chat");

            ShareManager.initSDK(this);

            MessageViewHolderManager.getInstance().registerMessageViewHolder(LocationMessageContentViewHolder.class);
            setupDirs();
        }

        // 忽略未处理的 RxJava 异常
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            // The empty body drops every error delivered here instead of passing it to the
            // thread's uncaught exception handler, as RxJava does by default.
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }
}
