/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served: a red packet message's content.
 */
package cn.wildfirechat.message;

public class RedPacketMessageContent extends MessageContent {
    /** 3: opened */
    public int statusType;
}
