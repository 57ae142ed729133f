/*
 * Extends StatusResult, so OKHttpHelper.post parses the whole answer into it: code and msg come
 * from the top level and the card list from body. Each BodyBean is one bound card with bank name
 * and account.
 */
package cn.fendadex.chat.redpacketui.model;

import cn.fendadex.chat.kit.net.base.StatusResult;

import java.util.List;

/**
 * 已绑定的银行卡
 */
public class BankCardInfo extends StatusResult {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String bankName;
        private String account;

        public String getBankName() {
            return bankName;
        }

        public String getAccount() {
            return account;
        }
    }
}
