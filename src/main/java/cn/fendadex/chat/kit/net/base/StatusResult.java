/*
 * Whole-answer type for post: callbacks typed with it or a subclass receive the full code/msg
 * answer, but post delivers one only when code is 200.
 */
package cn.fendadex.chat.kit.net.base;

/**
 * 业务服务器的应答：code 为 200 表示成功
 */
public class StatusResult {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
