/*
 * Mutable holder for three String values, data, code and errorMessage, set by the constructor and
 * replaceable through setters.
 */
package cn.fendadex.chat.qushe.presenter;

public class QSPublicResult {
    /**
     * All three are Strings, so even a numeric code is kept as text, and any of them may be null.
     */
    private String data, code,errorMessage;

    public QSPublicResult(String data, String code, String errorMessage) {
        this.data = data;
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, because string concatenation
        // turns null into that word.
        return "QSPublicResult{" +
                "data='" + data + '\'' +
                ", code='" + code + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
