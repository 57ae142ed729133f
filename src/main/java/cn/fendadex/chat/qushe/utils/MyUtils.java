/*
 * init stores its argument's application context in a static field, which stays null before init.
 */
package cn.fendadex.chat.qushe.utils;

import android.content.Context;

public class MyUtils {
    private static Context context;

    public static void init(Context context) {
        MyUtils.context = context.getApplicationContext();
    }
}
