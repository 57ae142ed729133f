/*
 * Has no accessors, so its two fields are reachable only through reflection, such as Gson's.
 */
package cn.fendadex.chat.redpacketui.model;

/**
 * 趣社支付已绑定的银行卡
 */
public class QSBankCardBean {
    private String bankName;
    private String account;
}
