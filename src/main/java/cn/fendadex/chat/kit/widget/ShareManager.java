/*
 * initSDK keeps only the application context of what it is given, so an activity passed in is not
 * retained.
 */
package cn.fendadex.chat.kit.widget;

import android.content.Context;

/**
 * 分享：记下分享要用的应用上下文
 */
public class ShareManager {
    private static Context sContext;

    public static void initSDK(Context context) {
        sContext = context.getApplicationContext();
    }
}
