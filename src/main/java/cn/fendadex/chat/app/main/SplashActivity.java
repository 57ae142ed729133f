/*
 * Opens NewLoginActivity as soon as it is created, then finishes so it does not stay in the back
 * stack.
 */
package cn.fendadex.chat.app.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.fendadex.chat.app.login.NewLoginActivity;

/**
 * 重新登录：打开登录界面
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, NewLoginActivity.class));
        finish();
    }
}
