/*
 * Mutable holder for three verification values (portrait, identity and education), all kept as
 * Strings and set through the constructor or setters.
 */
package cn.fendadex.chat.qushe.presenter;

public class QSVerifyCenterResult {
    /**
     * These states are Strings, while QSbeLikeRecordResult keeps portraitVerify and identityVerify
     * as Booleans. Nothing here converts between the two forms, so each caller reads them in its
     * own type.
     */
    private String  portraitVerify, identityVerify, educationVerify;

    public QSVerifyCenterResult(String portraitVerify, String identityVerify, String educationVerify) {
        this.portraitVerify = portraitVerify;
        this.identityVerify = identityVerify;
        this.educationVerify = educationVerify;
    }

    public String getEducationVerify() {
        return educationVerify;
    }

    public String getIdentityVerify() {
        return identityVerify;
    }

    public String getPortraitVerify() {
        return portraitVerify;
    }

    public void setEducationVerify(String educationVerify) {
        this.educationVerify = educationVerify;
    }

    public void setIdentityVerify(String identityVerify) {
        this.identityVerify = identityVerify;
    }

    public void setPortraitVerify(String portraitVerify) {
        this.portraitVerify = portraitVerify;
    }

    @Override
    public String toString() {
        // Fields print in constructor order, and a null prints as the text null inside the quotes.
        return "QSVerifyCenterResult{" +
                "portraitVerify='" + portraitVerify + '\'' +
                ", identityVerify='" + identityVerify + '\'' +
                ", educationVerify='" + educationVerify + '\'' +
                '}';
    }
}
