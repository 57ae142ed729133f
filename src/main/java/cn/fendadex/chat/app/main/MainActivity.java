/*
 * Home screen with two buttons: one opens ChangePasswordActivity and the other opens
 * RpRechargeActivity. WfcBaseActivity sets the layout before afterViews runs, so the buttons can
 * be looked up there.
 */
package cn.fendadex.chat.app.main;

import android.content.Intent;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.login.ChangePasswordActivity;
import cn.fendadex.chat.kit.WfcBaseActivity;
import cn.fendadex.chat.redpacketui.ui.activity.RpRechargeActivity;

/**
 * 主界面：修改登录密码、充值
 */
public class MainActivity extends WfcBaseActivity {

    @Override
    protected int contentLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterViews() {
        // Neither start call finishes this screen, so Back returns here.
        findViewById(R.id.bt_change_password).setOnClickListener(v -> startActivity(new Intent(this, ChangePasswordActivity.class)));
        findViewById(R.id.bt_recharge).setOnClickListener(v -> startActivity(new Intent(this, RpRechargeActivity.class)));
    }
}
