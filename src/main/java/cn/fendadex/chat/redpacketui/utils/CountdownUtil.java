/*
 * Starts a CountDownTimer through timerStart, which on a click first records the wall-clock start
 * time in two static fields shared by every instance.
 */
package cn.fendadex.chat.redpacketui.utils;

import android.os.CountDownTimer;

/**
 * 获取验证码的倒计时。timerStart(true) 开始新的倒计时并记下开始时间，timerStart(false) 接着走剩余的时间。
 */
public abstract class CountdownUtil extends CountDownTimer {
    public static boolean FLAG_FIRST_IN = true;
    public static long CUR_MILLIS;

    public CountdownUtil(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void timerStart(boolean isClick) {
        if (isClick) {
            // Only a click stamps CUR_MILLIS and clears FLAG_FIRST_IN. A call with false just
            // starts the timer and leaves both fields unchanged.
            CUR_MILLIS = System.currentTimeMillis();
            FLAG_FIRST_IN = false;
        }
        start();
    }
}
