/*
 * Sends the signed-in user's bank-card, withdrawal, recharge, fee-text, payment-password and
 * payment-confirmation requests and passes each reply to an attached BanKCardDetailView. Each
 * public method follows the same pattern: it shows loading if a view is attached, builds a fresh
 * parameter map, posts it through OKHttpHelper, and answers in a SimpleCallback. That callback
 * returns early if the view is gone or its activity is finishing; otherwise it hides loading and
 * calls a view method. The "QS" methods send a caller-supplied tokenId through postFriendsCircle,
 * while the others use post and, in most cases, a uid taken from ChatManager. The class keeps no
 * state of its own, so calls can overlap, and each reply is matched to its request only by which
 * view callback fires.
 */
package cn.fendadex.chat.redpacketui.presenter;

import android.util.Log;

import cn.fendadex.chat.kit.net.OKHttpHelper;
import cn.fendadex.chat.kit.net.SimpleCallback;
import cn.fendadex.chat.kit.net.base.FriendsCircleStatusResult;
import cn.fendadex.chat.kit.net.base.StatusResult;
import cn.fendadex.chat.redpacketui.model.BankCardInfo;
import cn.fendadex.chat.redpacketui.model.CheckMoneyCodeResult;
import cn.fendadex.chat.redpacketui.model.QSBankCardBean;
import cn.fendadex.chat.redpacketui.presenter.view.BanKCardDetailView;
import cn.fendadex.chat.redpacketui.ui.base.NewBasePresenter;
import cn.wildfirechat.remote.ChatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presenter whose only link to the screen is the view held by NewBasePresenter, read again through
 * getView() at every step rather than cached.
 */
public class BankCardDetailPresenter extends NewBasePresenter<BanKCardDetailView> {
    /**
     * 查询银行卡详情
     */
    public void getBankCardDetail() {
        // With no view attached the request is still sent; only the loading indicator is skipped.
        if (getView() != null) {
            getView().showLoading();
        }
        // The map stays empty, so this lookup sends no uid or token.
        Map<String, Object> params = new HashMap<>();
        OKHttpHelper.post("https://m.chatpay.example/api/findBankCard", params, new SimpleCallback<BankCardInfo>() {
            @Override
            public void onUiSuccess(BankCardInfo QianweiResult) {
                // Every callback in this class starts with this guard, so a detached or finishing
                // view gets no calls at all, not even hideLoading.
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // An empty card list is reported through the failure path with code 66 and a fixed
                // "no bound card" text, so the view handles "no card" and request errors in one
                // place.
                if (QianweiResult.getBody().size() == 0) {
                    getView().onBankCardFailure(66, "没有绑定银行卡");
                } else {
                    getView().onBankCardSuccess(QianweiResult);
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                // On lookup failures the order is hideLoading, then toast, then onBankCardFailure;
                // the other methods call onRequestFailure before hiding loading.
                getView().hideLoading();
                getView().showToastMsg(msg);
                getView().onBankCardFailure(code, msg);
            }
        });
    }
    /**
     * 查询银行卡详情（QS）
     */
    public void getQSBankCardDetail(String token_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        // QS requests identify the user by this tokenId instead of the uid used by the post-based
        // methods.
        params.put("tokenId",token_id);
        // postFriendsCircle is the transport for every QS method; the reply is parsed straight
        // into a list of QSBankCardBean rather than a wrapper with a body.
        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/banks", params, new SimpleCallback<List<QSBankCardBean>>() {
            @Override
            public void onUiSuccess(List<QSBankCardBean> QianweiResult) {
                // This log line runs before the view guard, so it is written even when the screen
                // has already closed.
                Log.e("tag", "List<QSBankCardBean> size :" + QianweiResult.size());
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // Same empty-list rule as the non-QS lookup: zero cards gives
                // onBankCardFailure(66, ...) rather than onBankCardSuccessQS.
                if (QianweiResult.size() == 0) {
                    getView().onBankCardFailure(66, "没有绑定银行卡");
                } else {
                    getView().onBankCardSuccessQS(QianweiResult);
                }
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                getView().showToastMsg(msg);
                getView().onBankCardFailure(code, msg);
            }
        });
    }
    /**
     * 解绑银行卡
     *
     * @param account          账号
     * @param moneyCode          密码
     */
    public void getRelieveBankCard(String account, String moneyCode) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        // The uid comes from the ChatManager singleton and is boxed as an Integer before it goes
        // into the map.
        params.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));// uid
        params.put("account", account);// 账号
        params.put("moneyCode", moneyCode);// 密码

        OKHttpHelper.post("https://m.chatpay.example/api/relieveBankCard", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult QianweiResult) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // onRequestSuccess is also the success callback of getWithDrawMoney,
                // checkMoneyCode, checkMoneyCodeQS and confirmPay, so a view issuing several of
                // these must track which one is pending.
                getView().onRequestSuccess(QianweiResult);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                // The view hears about the failure before loading is hidden and the server message
                // is toasted.
                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }


    /**
     * 取款
     *
     * @param account          账号
     * @param moneyCode          密码
     */
    public void getWithDrawMoney(String account, String moneyCode, String money) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));// uid
        params.put("account", account);// 账号
        params.put("moneyCode", moneyCode);// 密码
        // Unlike the QS withdrawal, the amount is sent as the caller's text, unparsed.
        params.put("money", money);// 金额

        OKHttpHelper.post("https://m.chatpay.example/api/user/withdraw", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult QianweiResult) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                getView().onRequestSuccess(QianweiResult);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
    /**
     * 取款（QS）
     *
     * @param account          账号
     * @param moneyCode          密码
     */
    public void getQSWithDrawMoney(String account, String moneyCode, String money, String token_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId",token_id);
        params.put("account", account);// 账号
        params.put("moneyCode", moneyCode);// 密码
        // Double.valueOf parses the amount text, for example "12.50" is sent as 12.5; non-numeric
        // text throws NumberFormatException and null throws NullPointerException, both raised
        // before the post is made.
        params.put("money", Double.valueOf(money));// 金额

        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/withdraw", params, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult  result) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // onRequestSuccessQS also receives the reply of getQSRechargeCode, so the view
                // cannot tell the two apart from the callback alone.
                getView().onRequestSuccessQS(result);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
    /**
     * 发送充值验证码
     *
     * @param bankCard          银行卡号
     * @param money          金额
     */
    public void getRechargeCode(String bankCard, double money) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));// uid
        // The double amount is autoboxed to Double; the card number follows as plain text.
        params.put("money", money);// 金额
        params.put("bankCard", bankCard);// 银行卡号
        OKHttpHelper.post("https://m.chatpay.example/api/user/rechargeSendCodeV111", params, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String s) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // The raw string reply goes to onRequstStringSuccess, which getWithdrawFeeText
                // also uses, so a view that issues both requests must tell the responses apart
                // itself.
                getView().onRequstStringSuccess(s);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
    /**
     * 发送充值验证码（QS）
     *
     * @param bankCard          银行卡号
     */
    public void getQSRechargeCode(String bankCard, String token_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId",token_id);
        // This request names the card field bankCardNo, while getQSRechargeMoney sends the same
        // kind of value under bankCard.
        params.put("bankCardNo", bankCard);// 银行卡号

        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/rechargeSendCode", params, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult s) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                getView().onRequestSuccessQS(s);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }

    /**
     * 充值
     *
     * @param money          金额
     * @param smsCode          验证码
     * @param orderId        订单
     */
    public void getRechargeMoney(double money, String smsCode, String orderId) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uid", Integer.valueOf(ChatManager.Instance().getAccessuid()));// uid
        params.put("money", money);// 金额
        params.put("smsCode", smsCode);// 验证码
        // smsCode and orderId are passed through exactly as given; nothing here ties them to the
        // reply of getRechargeCode, so the caller supplies both.
        params.put("orderId", orderId);// 订单
        OKHttpHelper.post("https://m.chatpay.example/api/user/rechargeV111", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult QianweiResult) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // Recharge replies get their own callback, onRechangeSuccess, instead of the
                // shared onRequestSuccess.
                getView().onRechangeSuccess(QianweiResult);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }

    /**
     * 充值（QS）
     *
     * @param money          金额
     * @param smsCode          验证码
     * @param bankCard        银行卡
     * @param token_id        tokenid
     */
    public void getQSRechargeMoney(double money, String bankCard, String smsCode, String token_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        // Parameters are the token, the amount as a boxed double, the card number under bankCard,
        // and the SMS code; no order id is sent, unlike the non-QS recharge.
        params.put("tokenId",token_id);
        params.put("money", money);// 金额
        params.put("bankCard",bankCard);
        params.put("smsCode", smsCode);// 验证码

        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/rechargeV110", params, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult QianweiResult) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                // The QS recharge reply goes to onRechangeSuccessQS, which no other method here
                // calls.
                getView().onRechangeSuccessQS(QianweiResult);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }

    /**
     * 查询取现手续费说明
     */
    public void getWithdrawFeeText() {
        if (getView() != null) {
            getView().showLoading();
        }
        // Empty parameter map, as in getBankCardDetail; the fee text comes back as a plain string.
        Map<String, Object> params = new HashMap<>();
        OKHttpHelper.post("https://m.chatpay.example/api/withdrawFeeText", params, new SimpleCallback<String>() {
            @Override
            public void onUiSuccess(String s) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().hideLoading();
                getView().onRequstStringSuccess(s);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }

    /**
     * 验证支付密码
     * @param moneyCode          密码
     */
    public void checkMoneyCode(String moneyCode) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("moneyCode",moneyCode);
        OKHttpHelper.post("https://m.chatpay.example/api/user/checkMoneyCode", params, new SimpleCallback<CheckMoneyCodeResult>() {
            @Override
            public void onUiSuccess(CheckMoneyCodeResult t) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // A StatusResult is built locally, not received, so that a correct password can be
                // reported through the shared onRequestSuccess with code 66 and a fixed message.
                StatusResult result = new StatusResult();
                // When isResult() is false the view only gets hideLoading and a toast; neither
                // onRequestSuccess nor onRequestFailure is called, so the screen must not wait for
                // either of them.
                if (t.isResult()){
                    result.setCode(66);
                    result.setMsg("支付密码正确");
                    getView().onRequestSuccess(result);
                }else {
                    // This text is fixed here, not taken from the server reply.
                    getView().showToastMsg("支付密码错误");
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
    /**
     * 验证支付密码（QS）
     * @param moneyCode          密码
     */
    public void checkMoneyCodeQS(String moneyCode,String token_id) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("tokenId",token_id);
        params.put("moneyCode",moneyCode);
        OKHttpHelper.postFriendsCircle("https://chatpay.example/api/account/checkMoneyCode", params, new SimpleCallback<FriendsCircleStatusResult>() {
            @Override
            public void onUiSuccess(FriendsCircleStatusResult t) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                StatusResult result = new StatusResult();
                // Same mapping as checkMoneyCode, but it reads isSuccess() on the
                // FriendsCircleStatusResult; success still goes to the non-QS onRequestSuccess
                // with the local code-66 result.
                if (t.isSuccess()){
                    result.setCode(66);
                    result.setMsg("支付密码正确");
                    getView().onRequestSuccess(result);
                }else {
                    // A wrong password leads only to this toast; no request callback reaches the
                    // view.
                    getView().showToastMsg("支付密码错误");
                }

            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
    /**
     * 确认支付
     * @param access_uid
     * @param orderNo
     * @param bizOrderNo
     * @param tradeNo
     * @param verificationCode
     */
    public void confirmPay(String access_uid, String orderNo, String bizOrderNo, String tradeNo, String verificationCode) {
        if (getView() != null) {
            getView().showLoading();
        }
        Map<String, Object> params = new HashMap<>();
        // The caller's access_uid is sent as the text bizUserId, unlike the Integer uid the other
        // post-based methods read from ChatManager.
        params.put("bizUserId",access_uid);
        params.put("orderNo",orderNo);
        params.put("bizOrderNo",bizOrderNo);
        params.put("tradeNo",tradeNo);
        params.put("verificationCode",verificationCode);
        OKHttpHelper.post("https://m.chatpay.example/api/confirmPay", params, new SimpleCallback<StatusResult>() {
            @Override
            public void onUiSuccess(StatusResult t) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }
                getView().hideLoading();
                // The server's StatusResult is passed on unchanged, unlike the synthesized result
                // in checkMoneyCode.
                getView().onRequestSuccess(t);
            }

            @Override
            public void onUiFailure(int code, String msg) {
                if (getView() == null || getView().isActivityFinish()) {
                    return;
                }

                getView().onRequestFailure(code, msg);
                getView().hideLoading();
                getView().showToastMsg(msg);
            }
        });
    }
}
