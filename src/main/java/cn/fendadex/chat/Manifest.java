/*
 * Holds this app's custom permission name strings, grouped in a nested class so code can refer to
 * them as constants.
 */
package cn.fendadex.chat;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "cn.fendadex.chat.permission.C2D_MESSAGE";
        public static final String MESSAGE = "cn.fendadex.chat.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "cn.fendadex.chat.permission.MIPUSH_RECEIVE";
    }
}
