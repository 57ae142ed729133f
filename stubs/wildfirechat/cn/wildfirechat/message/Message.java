/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served: a message (local id, server uid, content).
 */
package cn.wildfirechat.message;

public class Message {
    public long messageId;
    public long messageUid;
    public MessageContent content;
}
