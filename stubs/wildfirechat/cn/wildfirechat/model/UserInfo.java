/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served: a user's profile as the IM server keeps it.
 */
package cn.wildfirechat.model;

public class UserInfo {
    public String uid;
    public String displayName;
    public String mobile;
}
