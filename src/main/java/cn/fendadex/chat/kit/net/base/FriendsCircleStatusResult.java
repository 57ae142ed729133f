/*
 * Whole-answer type for the friends-circle format: OKHttpHelper hands the entire answer to
 * callbacks of this type whatever the code is, so isSuccess is how callers tell success from
 * failure.
 */
package cn.fendadex.chat.kit.net.base;

/**
 * 朋友圈、趣社服务器的应答：code 为字符串，"200" 表示成功
 */
public class FriendsCircleStatusResult {
    private String code;

    public String getCode() {
        return code;
    }

    public boolean isSuccess() {
        // Compared as text, so a missing code counts as failure.
        return "200".equals(code);
    }

    @Override
    public String toString() {
        return "FriendsCircleStatusResult{" +
                "code='" + code + '\'' +
                '}';
    }
}
