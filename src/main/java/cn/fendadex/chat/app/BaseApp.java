/*
 * Application base that, once Android calls onCreate, stores the application instance, its
 * context, a main-thread Handler and the main thread id in static fields, so code can reach them
 * without a Context. Activities call push and pop to keep the shared activity list current. The
 * getters return null or zero until onCreate has run.
 */
package cn.fendadex.chat.app;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import cn.fendadex.chat.qushe.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseApp extends MultiDexApplication {


    private static BaseApp App;//全局公用
    //应用上下文
    private static Context mContext;
    private static Handler mHandler;
    private static long mMainThreadId;
    //activity栈
    private static List<Activity> actList = new ArrayList<Activity>();

    public static boolean isAlreadyIntoAuthentication = false;
    public static boolean isAlreadyIntoPersonalImformation = false;

    public static BaseApp getAppContext() {
        return App;
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getMainHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    /**
     * List.remove drops only the first matching entry and does nothing if the activity was never
     * pushed.
     */
    public static void pop(Activity act) {
        actList.remove(act);
    }

    public static void push(Activity act) {
        actList.add(act);
    }

    public static void setContext(Context mContext) {
        BaseApp.mContext = mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyUtils.init(this);
        App = this;
        mContext = this.getApplicationContext();
        mMainThreadId = android.os.Process.myTid();
        // Created without a Looper, so it binds to the thread running onCreate, which is the main
        // thread.
        mHandler = new Handler();
    }
}
