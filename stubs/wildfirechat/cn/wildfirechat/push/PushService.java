/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served: push registration. There is no push
 * service here; it only records that push was set up for the application.
 */
package cn.wildfirechat.push;

import android.content.Context;

public class PushService {
    private static String sPackageName;

    public static void init(Context context, String packageName) {
        sPackageName = packageName;
    }
}
