/*
 * Holds a mutable static device id that stays null until code assigns it.
 */
package cn.fendadex.chat.qushe.common;

public class Constants {
    public static String uniqueDeviceId;
}
