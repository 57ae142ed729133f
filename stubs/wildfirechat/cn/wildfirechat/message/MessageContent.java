/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served: a message's content.
 */
package cn.wildfirechat.message;

public abstract class MessageContent {
}
