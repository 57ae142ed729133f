/*
 * Lets the user recharge a balance by picking a preset amount or typing one, then confirming
 * through a bank-card verification dialog. A text watcher keeps the typed amount to at most two
 * decimals and mirrors it into rechangeMoney with a "元" suffix, and the preset buttons write into
 * the same field. The next button checks that the amount is between 10 and 5000 and opens a
 * dialog. In the dialog the user picks a card from the list the presenter loaded at startup,
 * requests a code whose response supplies orderId, and then submits the amount, the code and
 * orderId. A shared 60-second countdown on the get-code view resumes its remaining time across
 * dialog openings, and a 401 failure logs out and restarts at the splash screen.
 */
package cn.fendadex.chat.redpacketui.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.OnClick;

import cn.fendadex.chat.R;
import cn.fendadex.chat.app.main.SplashActivity;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.kit.widget.ConsentRefuseDialog;
import cn.fendadex.chat.redpacketui.adapter.NewRechargeBankAdapter;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.fendadex.chat.redpacketui.model.QSBankCardBean;
import cn.fendadex.chat.redpacketui.model.RechargeResult;
import cn.fendadex.chat.redpacketui.presenter.BankCardDetailPresenter;
import cn.fendadex.chat.redpacketui.presenter.view.BanKCardDetailView;
import cn.fendadex.chat.redpacketui.ui.base.RPBaseActivity;
import cn.fendadex.chat.redpacketui.utils.CountdownUtil;
import cn.fendadex.chat.redpacketui.widget.RPTitleBar;
import cn.wildfirechat.remote.ChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包充值
 */
public class RpRechargeActivity extends RPBaseActivity implements BanKCardDetailView {
    @Bind(R.id.title_bar)
    RPTitleBar titleBar;
    @Bind(R.id.et_money)
    EditText et_money;
    @Bind(R.id.bt_lq_next)
    Button bt_lq_next;
    @Bind(R.id.tx_yuan10)
    Button tx_yuan10;
    @Bind(R.id.tx_yuan30)
    Button tx_yuan30;
    @Bind(R.id.tx_yuan50)
    Button tx_yuan50;
    @Bind(R.id.tx_yuan100)
    Button tx_yuan100;
    @Bind(R.id.tx_yuan200)
    Button tx_yuan200;
    @Bind(R.id.tx_yuan500)
    Button tx_yuan500;
    @Bind(R.id.tx_yuan1000)
    Button tx_yuan1000;
    /**
     * Holds the amount text plus "元", or "" when no amount is chosen; readers recover the number
     * by cutting at the last "元", e.g. "12.5元" gives 12.5.
     */
    public String rechangeMoney = ""; //充值金额

    /**
     * Replaced on every setCountdownTimer call, so the get-code click starts whichever instance
     * was built last.
     */
    public CountdownUtil countdownUtil;

    /**
     * Both card fields are set only by the dialog's spinner selection; while either is empty,
     * requesting a code and confirming are refused.
     */
    public String rechangeBankName = "";//选择的银行卡名称
    public String rechangeBankNumber = "";//选择的银行卡号

    private RechargeResult rechargeResult = new RechargeResult();

    public BankCardDetailPresenter mPresenter;
    /**
     * Filled by onBankCardSuccess and used as the dialog's spinner adapter; a spinner index
     * selects the matching entry in its mList.
     */
    public NewRechargeBankAdapter mAdapter;


    /**
     * Set to true once the bank card list has loaded, and required before a verification code can
     * be requested.
     */
    private boolean isBindCard;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.rp_fragment_recharge;
    }

    @Override
    protected View getLoadingTargetView() {
        return findViewById(R.id.target_layout);
    }

    /**
     * The card list is requested right away so it is ready when the dialog opens, and the next
     * button stays disabled until the amount field has text.
     */
    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mAdapter = new NewRechargeBankAdapter(this, true);
        mPresenter = new BankCardDetailPresenter();
        mPresenter.attachView(this);
        mPresenter.getBankCardDetail();
        bt_lq_next.setEnabled(false);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSoftKeyboard();
                finish();
            }
        });
        // Restricts the keyboard to digits and a decimal point; the watcher below does the rest of
        // the formatting.
        et_money.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the field re-enables every preset button; afterTextChanged then clears
                // rechangeMoney and disables the next button.
                if (s.toString().isEmpty()) {
                    setBtEnabled(true);
                } else {
                    // Any typed text deselects the presets and clears rechangeMoney, which
                    // afterTextChanged sets again from the field right after.
                    setAllBtUnSelect();
                    //保留2小数
                    if (s.toString().contains(".")) {
                        // Cuts anything past two decimals, e.g. "12.345": length 6, dot at 2,
                        // 6-1-2=3>2, so the field becomes "12.34". The setText call re-enters this
                        // watcher with the shortened text.
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                            et_money.setText(s);
                            et_money.setSelection(s.length());
                        }
                    }
                    // substring(0) is the whole trimmed text, so only a lone "." matches; it
                    // becomes "0." with the cursor at position 2, after the dot.
                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        et_money.setText(s);
                        et_money.setSelection(2);
                    }
                    // A leading zero may only be followed by a dot, e.g. "05" is reset to "0" with
                    // the cursor at 1; the return skips the rest of this pass.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_money.setText(s.subSequence(0, 1));
                            et_money.setSelection(1);
                            return;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // e.g. a field of "50" makes rechangeMoney "50元" and enables the next button;
                // blank text clears it and disables the button.
                if (!TextUtils.isEmpty(s.toString().trim())) {//说明不是空的
                    rechangeMoney = s.toString().trim() + "元";
                    bt_lq_next.setEnabled(true);
                } else {
                    rechangeMoney = "";
                    bt_lq_next.setEnabled(false);
                    return;
                }
            }
        });

        // This list drives setBtEnabled, switchChongzhiSelected and setAllBtUnSelect, so a new
        // preset button must be added here as well as bound.
        czYuanList = new ArrayList<TextView>();
        czYuanList.add(tx_yuan10);
        czYuanList.add(tx_yuan30);
        czYuanList.add(tx_yuan50);
        czYuanList.add(tx_yuan100);
        czYuanList.add(tx_yuan200);
        czYuanList.add(tx_yuan500);
        czYuanList.add(tx_yuan1000);
    }

    private void setBtEnabled(boolean enabled) {
        for (TextView tv : czYuanList) {
            tv.setEnabled(enabled);
        }
    }

    /**
     * The dialog is built from a layout with four clickable ids; clicks on the get-code view and
     * the confirm button are handled below, and the spinner selection is reported through a
     * separate listener.
     */
    private void showButtomDialog() {
        final ConsentRefuseDialog mDialog = new ConsentRefuseDialog(RpRechargeActivity.this, R.layout.dialog_recharge_bottom_layout, new int[]{R.id.spin_banks, R.id.et_bind_bankcard_code,
                R.id.tv_bind_bankcard_get_code, R.id.bt_sure}, Gravity.CENTER);
        mDialog.setCancel(true);
        mDialog.setMatchWidth(true);

        mDialog.setOnCenterItemClickListener(new ConsentRefuseDialog.OnCenterItemClickListener() {
            @Override
            public void OnCenterItemClick(ConsentRefuseDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.tv_bind_bankcard_get_code:
                        // A code is requested only after the card list has loaded and a card is
                        // selected; the countdown starts right after the request is sent.
                        if (isBindCard) {
                            //获取验证码
                            double rechangeNumber = Double.parseDouble(rechangeMoney.substring(0,
                                    rechangeMoney.lastIndexOf("元")));
                            if (rechangeBankName.equals("") || rechangeBankNumber.equals("")) {
                                Toast.makeText(RpRechargeActivity.this, "请先选择银行卡", Toast.LENGTH_SHORT).show();
                            } else {
                                mPresenter.getRechargeCode(rechangeBankNumber, rechangeNumber);
                                countdownUtil.timerStart(true);
                            }
                        } else {
                            Toast.makeText(RpRechargeActivity.this, "请先绑定银行卡", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.bt_sure:
                        // Confirmation needs a typed code and a selected card; it sends the
                        // amount, the code and the orderId stored by onRequstStringSuccess, which
                        // stays "" if no code response has arrived.
                        if (TextUtils.isEmpty(mDialog.getEditText(R.id.et_bind_bankcard_code))) {
                            Toast.makeText(RpRechargeActivity.this, "请先输入验证码", Toast.LENGTH_SHORT).show();
                        } else {
                            if (rechangeBankName.equals("") || rechangeBankNumber.equals("")) {
                                Toast.makeText(RpRechargeActivity.this, "请先选择银行卡", Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.dismiss();
                                mPresenter.getRechargeMoney(Double.parseDouble(rechangeMoney.substring(0, rechangeMoney.lastIndexOf("元")))
                                        , mDialog.getEditText(R.id.et_bind_bankcard_code), orderId);
                            }
                        }
                        break;
                }
            }
        });

        mDialog.setOnBottomMenuItemSelectedListener(new ConsentRefuseDialog.
                OnBottomMenuItemSelectedListener() {
            @Override
            public void onBottomMenuItemSelected(int index) {
                // A spinner index maps to the same position in mAdapter.mList, and each new
                // selection overwrites both card fields.
                rechangeBankName = mAdapter.mList.get(index).getBankName();
                rechangeBankNumber = mAdapter.mList.get(index).getAccount();
            }
        });

        // The get-code view is looked up only after show(), and the countdown and spinner adapter
        // are then attached to the shown dialog.
        mDialog.show();

        TextView mTvGetCode = mDialog.findViewById(R.id.tv_bind_bankcard_get_code);
        initCountdownTimer(mTvGetCode);
        mDialog.setSpinnerAdapter(mAdapter);

    }

    /**
     * Uses a 60 s window. On first use the full 60 s is set; otherwise the time left since
     * CountdownUtil.CUR_MILLIS is resumed and started at once. For example, a start 20 s ago gives
     * a 40000 ms timer. Once the window has passed, a fresh 60 s timer is built but not started.
     */
    public void initCountdownTimer(TextView mTvGetCode) {
        long millisInFuture = 60000;
        if (CountdownUtil.FLAG_FIRST_IN) {
            setCountdownTimer(millisInFuture, mTvGetCode);
        } else {
            if (CountdownUtil.CUR_MILLIS + millisInFuture > System.currentTimeMillis()) {
                setCountdownTimer(CountdownUtil.CUR_MILLIS + millisInFuture - System.currentTimeMillis(), mTvGetCode);
                countdownUtil.timerStart(false);
            } else {
                setCountdownTimer(millisInFuture, mTvGetCode);
            }
        }
    }

    /**
     * Ticks every 1000 ms. Each tick disables the get-code view and shows the whole seconds left,
     * e.g. 39500 ms shows 39.
     */
    public void setCountdownTimer(final long millisInFuture, final TextView mTvGetCode) {
        countdownUtil = new CountdownUtil(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvGetCode.setEnabled(false);
                mTvGetCode.setTextColor(Color.parseColor("#999999"));
                mTvGetCode.setText("获取验证码（" + millisUntilFinished / 1000 + "）" + "s");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setEnabled(true);
                mTvGetCode.setText("获取验证码");
                mTvGetCode.setTextColor(RpRechargeActivity.this.getResources().getColor(R.color.green));
                // Re-enables the next button only if an amount is still chosen.
                bt_lq_next.setEnabled(!rechangeMoney.equals(""));

                // A resumed, shorter countdown is replaced on finish by a fresh 60 s instance, so
                // the next request gets the full window. The replacement is built but not started.
                if (millisInFuture != 60000) {
                    setCountdownTimer(60000, mTvGetCode);
                }
            }
        };
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    /**
     * One handler serves the next button and all seven presets; every id except the next button
     * toggles a preset.
     */
    @OnClick({R.id.bt_lq_next, R.id.tx_yuan10, R.id.tx_yuan30,
            R.id.tx_yuan50, R.id.tx_yuan100, R.id.tx_yuan200, R.id.tx_yuan500, R.id.tx_yuan1000})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_lq_next:
                //充值
                if (!rechangeMoney.equals("")) {
                    // The accepted range is 10 to 5000 inclusive, e.g. "5000元" opens the dialog
                    // while "5000.01元" is rejected.
                    double rechangeNumber = Double.parseDouble(rechangeMoney.substring(0,
                            rechangeMoney.lastIndexOf("元")));
                    if (rechangeNumber > 5000) {
                        Toast.makeText(this, "充值金额不能大于5000", Toast.LENGTH_SHORT).show();
                    } else if (rechangeNumber < 10) {
                        Toast.makeText(this, "充值金额不能小于10", Toast.LENGTH_SHORT).show();
                    } else {
                        showButtomDialog();
                    }
                } else {
                    Toast.makeText(this, "请先选择充值金额", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                switchChongzhiSelected(view);
                break;
        }
    }

    private ArrayList<TextView> czYuanList = null;

    //切换视图选择
    public void switchChongzhiSelected(View view) {
        for (TextView tv : czYuanList) {
            if (tv.getId() == view.getId()) {
                if (tv.isSelected()) {
                    tv.setSelected(false);
                    rechangeMoney = "";
                    // Clearing the field runs the watcher, which re-enables the presets, clears
                    // rechangeMoney and disables the next button.
                    et_money.setText("");
                } else {
                    // This value is overwritten by afterTextChanged when setText below runs, so
                    // rechangeMoney ends up as the field text plus "元".
                    rechangeMoney = tv.getText().toString().trim();
                    et_money.setText(rechangeMoney.substring(0, rechangeMoney.length() - 3));
                    et_money.setSelection(et_money.getText().toString().length());
                    // Selection is set after setText because the watcher run by setText deselects
                    // all presets; doing it first would lose the selection.
                    tv.setSelected(true);
                }
            } else {
                tv.setSelected(false);
            }
        }
    }

    //置空所有选择金额的按钮
    public void setAllBtUnSelect() {
        rechangeMoney = "";
        for (TextView tv : czYuanList) {
            tv.setSelected(false);
        }
    }


    /**
     * Holds the value returned by the code request and is sent with the confirmation.
     */
    private String orderId = "";

    /**
     * The returned string is stored as orderId for the later confirmation request.
     */
    @Override
    public void onRequstStringSuccess(String code) {
        Toast.makeText(this, "验证码已发送到预留手机号", Toast.LENGTH_SHORT).show();
        bt_lq_next.setEnabled(true);
        orderId = code;
    }

    @Override
    public void onRequestSuccess(StatusResult result) {

    }

    @Override
    public void onRechangeSuccess(StatusResult result) {
        Toast.makeText(this, "" + result.getMsg(), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Loading the card list is what permits code requests in the dialog.
     */
    @Override
    public void onBankCardSuccess(BankCardInfo result) {
        mAdapter.addAll(result);
        isBindCard = true;
    }

    @Override
    public void onRequestSuccessQS(FriendsCircleStatusResult result) {

    }

    @Override
    public void onRechangeSuccessQS(FriendsCircleStatusResult result) {

    }

    @Override
    public void onBankCardSuccessQS(List<QSBankCardBean> result) {

    }

    /**
     * Status 401 disconnects the chat client and starts the splash screen in a new, cleared task;
     * other codes leave the screen unchanged.
     */
    @Override
    public void onRequestFailure(int statCode, String err) {
        if (statCode == 401) {
            //重新登录
            ChatManager.Instance().disconnect(true, true);
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBankCardFailure(int statCode, String err) {
        // Only 401 leads to re-login here; every other code, 66 included, is ignored.
        if (statCode != 66) {
            if (statCode == 401) {
                //重新登录
                ChatManager.Instance().disconnect(true, true);
                Intent intent = new Intent(this, SplashActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * The presenter is detached and the current countdown cancelled before the base class tears
     * the screen down.
     */
    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        if (countdownUtil != null) {
            countdownUtil.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 200 is what WebReChargeActivity's page bridge sets on a successful payment;
        // on that result this screen closes and shows a success toast.
        if (requestCode == 200 && resultCode == 200) {
            //跳转WebView页面 返回此界面回调
            finish();
            Toast.makeText(this, "充值成功", Toast.LENGTH_SHORT).show();
        }
    }

}
