/*
 * Mutable holder for one entry of a list of users: an id, profile text, age, gender and three
 * Boolean verification flags. Every field is set by the constructor and can be replaced through a
 * setter.
 */
package cn.fendadex.chat.qushe.presenter;

public class QSbeLikeRecordResult {
    /**
     * The constructor sets all three ints, so none of them keeps the default 0 unless the caller
     * passes 0.
     */
    private int userId,gender,age;
    private String portrait,signature,nickName;
    /**
     * These are Boolean wrappers, so each can be null and the getters return it unchanged.
     * Unboxing a null one, for example in an if test, throws NullPointerException.
     */
    private Boolean  portraitVerify, identityVerify, studentVerify;

    /**
     * The parameter order (userId, portrait, nickName, age, gender, signature, then the flags)
     * differs from the field declarations. Age comes before gender, and both are int, so passing
     * (…, 1, 25, …) meaning gender 1 and age 25 compiles and stores age 1, gender 25.
     */
    public QSbeLikeRecordResult(int userId,String portrait, String nickName, int age, int gender, String signature,
                                Boolean portraitVerify, Boolean identityVerify, Boolean studentVerify) {
        this.userId = userId;
        this.portrait = portrait;
        this.nickName = nickName;
        this.age = age;
        this.gender = gender;
        this.signature = signature;
        this.portraitVerify = portraitVerify;
        this.identityVerify = identityVerify;
        this.studentVerify = studentVerify;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public Boolean getIdentityVerify() {
        return identityVerify;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        return portrait;
    }

    public Boolean getPortraitVerify() {
        return portraitVerify;
    }

    public String getSignature() {
        return signature;
    }

    public Boolean getStudentVerify() {
        return studentVerify;
    }

    public int getUserId() {
        return userId;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIdentityVerify(Boolean identityVerify) {
        this.identityVerify = identityVerify;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setPortraitVerify(Boolean portraitVerify) {
        this.portraitVerify = portraitVerify;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStudentVerify(Boolean studentVerify) {
        this.studentVerify = studentVerify;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints in constructor order rather than field declaration order. String fields are
        // quoted, while the ints and Booleans print bare, with null for a missing flag.
        return "QSbeLikeRecordResult{" +
                "userId=" + userId +
                ", portrait='" + portrait + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", gender=" + gender +
                ", signature='" + signature + '\'' +
                ", portraitVerify=" + portraitVerify +
                ", identityVerify=" + identityVerify +
                ", studentVerify=" + studentVerify +
                '}';
    }
}
