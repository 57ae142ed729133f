/*
 * Holds one flag, which is false when the parsed answer has no result key.
 */
package cn.fendadex.chat.redpacketui.model;

/**
 * 支付密码校验结果
 */
public class CheckMoneyCodeResult {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
