/*
 * Drives the payment-code (money code) screens for a PaymentCodeView. It reads the user's mobile
 * number, requests verification codes, and sets, changes or resets the money code. Each request
 * method shows loading if a view is attached and posts a parameter map. The callback acts only
 * while the view is attached and its activity is not finishing. Plain methods post through
 * OKHttpHelper.post. The QS methods add a caller-supplied tokenId, and all except
 * getQSForgetPaymentCode go through postFriendsCircle and parse a FriendsCircleStatusResult. A
 * reset sends a verification code and mobile number along with the new money code.
 */
package cn.fendadex.chat.redpacketui.presenter;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.kit.user.UserViewModel;
import cn.fendadex.chat.redpacketui.presenter.view.PaymentCodeView;
import cn.fendadex.chat.redpacketui.ui.base.NewBasePresenter;
import cn.wildfirechat.remote.ChatManager;

import java.util.HashMap;
import java.util.Map;

public class PaymentCodePresenter extends NewBasePresenter<PaymentCodeView> {

    /**
     * Looks up the current user through a UserViewModel scoped to the given activity, so repeated
     * calls share one view model. The LiveData observer is bound to the activity's lifecycle and
     * stops when the activity is destroyed.
     */
    public void getUserInfo(FragmentActivity activity) {
        if (getView() != null) {
            getView().showLoading();
        }
        UserViewModel userViewModel = ViewModelProviders.of(activity).get(UserViewModel.class);
        userViewModel.getUserInfoAsync(ChatManager.Instance().getUserId(), true).observe(activity, userInfo -> {
            // Runs on each emission while the activity is active, and passes on only the mobile
            // field.
            getView().onUserInfoSuccess(userInfo.mobile);
        });
        if (getView() != null && !getView().isActivityFinish()) {
            getView().hideLoading();
        }
    }

    /**
     * Sends only the mobile number; no uid or token is added. The view learns the outcome through
     * showcodemsg.
     */
    public void requestPhongCode(String mobile) {

        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("mobile", mobile);
        OKHttpHelper.post("https://m.paychat.example/api/send_code", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    // Success requires a body code of exactly 200. Any other code, for example
                    // 400, gives showcodemsg(false) and no error callback.
                    if (statusResult.getCode() == 200) {
                        getView().showcodemsg(true);
                    } else {
                        getView().showcodemsg(false);
                    }


                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().showcodemsg(false);
                    // Unlike the code-rejected path, a transport or parse failure also reaches
                    // onRequestFailure.
                    getView().onRequestFailure(code, msg);
                }
            }
        });

    }

    /**
     * QS counterpart of requestPhongCode: tokenId is added, and isSuccess() decides the result
     * instead of comparing the code with 200.
     */
    public void requestQSPhongCode(String mobile,String tokenId) {

        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("mobile", mobile);
        OKHttpHelper.postFriendsCircle("https://paychat.example/api/account/send_code", param, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    if (statusResult.isSuccess()) {
                        getView().showcodemsg(true);
                    } else {
                        getView().showcodemsg(false);
                    }

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().showcodemsg(false);
                    getView().onRequestFailure(code, msg);
                }
            }
        });

    }

    /**
     * Sets a new money code. The whole StatusResult reaches RequestSuccess without any check of
     * its code, so the view must inspect it.
     */
    public void getAddMoneyCode(String moneyCode) {
        if (getView() != null) {
            getView().showLoading();
        }

        Map<String, Object> param = new HashMap<>();
        param.put("moneyCode", moneyCode);


        OKHttpHelper.post("https://m.paychat.example/api/user/addMoneyCode", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {

                    getView().hideLoading();
                    getView().RequestSuccess(statusResult);

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    // The failure is shown as a toast and is also reported through
                    // onRequestFailure.
                    getView().showToastMsg(msg);
                    getView().onRequestFailure(code, msg);
                }
            }
        });

    }

    /**
     * QS version of getAddMoneyCode. Its result goes to addMoneyCodeRequestSuccess rather than
     * RequestSuccess because it carries a FriendsCircleStatusResult.
     */
    public void getAddMoneyCodeQS(String moneyCode,String tokenId) {
        if (getView() != null) {
            getView().showLoading();
        }

        Log.e("tag","getAddMoneyCodeQS url:"+"https://paychat.example/api/account/addMoneyCode");

        Map<String, Object> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("moneyCode", moneyCode);


        OKHttpHelper.postFriendsCircle("https://paychat.example/api/account/addMoneyCode", param, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult statusResult) {
                Log.e("tag","getAddMoneyCodeQS statusResult :"+statusResult.toString());
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().addMoneyCodeRequestSuccess(statusResult);

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().showToastMsg(msg);
                    getView().onRequestFailure(code, msg);
                }
            }
        });


    }

    /**
     * Changes the money code; the server receives both the new and the old value. The result uses
     * the same RequestSuccess callback as getAddMoneyCode and getForgetPaymentCode, so the view
     * cannot tell these three apart by callback alone.
     */
    public void updatePaymentCode(String moneyCode, String oldMoneyCode) {

        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("moneyCode", moneyCode);
        param.put("oldMoneyCode", oldMoneyCode);

        OKHttpHelper.post("https://m.paychat.example/api/user/updateMoneyCode", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {

                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().RequestSuccess(statusResult);
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showToastMsg(msg);
                }
            }
        });

    }

    /**
     * QS version of updatePaymentCode. On failure it calls showErrorMessage, not showToastMsg, and
     * success goes to updatePaymentCodeRequestSuccess.
     */
    public void updateQSPaymentCode(String moneyCode, String oldMoneyCode,String tokenId) {

        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("moneyCode", moneyCode);
        param.put("oldMoneyCode", oldMoneyCode);

        OKHttpHelper.postFriendsCircle("https://paychat.example/api/account/updateMoneyCode", param, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult statusResult) {

                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().updatePaymentCodeRequestSuccess(statusResult);
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showErrorMessage(msg);
                }
            }
        });

    }

    /**
     * Resets the money code without the old value. The verification code and mobile number stand
     * in for it, so the caller must first obtain a code for that mobile.
     */
    public void getForgetPaymentCode(String code, String mobile, String moneyCode) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("mobile", mobile);
        param.put("moneyCode", moneyCode);


        OKHttpHelper.post("https://m.paychat.example/api/user/forGetMoneyCode", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().RequestSuccess(statusResult);

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showToastMsg(msg);
                }
            }
        });

    }

    /**
     * Adds tokenId to the reset form, but unlike the other QS methods it posts with
     * OKHttpHelper.post and parses a StatusResult. Success therefore goes through RequestSuccess,
     * the same as the plain methods.
     */
    public void getQSForgetPaymentCode(String code, String mobile, String moneyCode,String tokenId) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tokenId", tokenId);
        param.put("code", code);
        param.put("mobile", mobile);
        param.put("moneyCode", moneyCode);


        OKHttpHelper.post("https://paychat.example/api/account/forGetMoneyCode", param, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult statusResult) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().hideLoading();
                    getView().RequestSuccess(statusResult);

                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() != null && !getView().isActivityFinish()) {
                    getView().onRequestFailure(code, msg);
                    getView().hideLoading();
                    getView().showToastMsg(msg);
                }
            }
        });

    }

}
