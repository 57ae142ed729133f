/*
 * Static slot for the chat client; it stays null until WfcUIKit.init has run.
 */
package cn.fendadex.chat.kit;

import cn.wildfirechat.remote.ChatManager;

public class ChatManagerHolder {
    public static ChatManager gChatManager;
}
