/*
 * One shared registry that keeps, in registration order, the view holder classes registered for
 * messages.
 */
package cn.fendadex.chat.kit.conversation.message.viewholder;

import java.util.ArrayList;
import java.util.List;

/**
 * 记下各种消息的 ViewHolder 类
 */
public class MessageViewHolderManager {
    private static final MessageViewHolderManager instance = new MessageViewHolderManager();
    final List<Class<?>> messageViewHolders = new ArrayList<>();

    public static MessageViewHolderManager getInstance() {
        return instance;
    }

    public void registerMessageViewHolder(Class<?> viewHolderClass) {
        // The contains check keeps each class once; registering the same class again changes
        // nothing.
        if (!messageViewHolders.contains(viewHolderClass)) {
            messageViewHolders.add(viewHolderClass);
        }
    }
}
