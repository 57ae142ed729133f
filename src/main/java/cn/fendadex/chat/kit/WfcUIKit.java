/*
 * init passes the application and Config.IM_SERVER_HOST to ChatManager, then stores
 * ChatManager.Instance() in ChatManagerHolder. gChatManager is therefore set only after init has
 * been called.
 */
package cn.fendadex.chat.kit;

import android.app.Application;

import cn.fendadex.chat.app.Config;
import cn.wildfirechat.remote.ChatManager;

/**
 * 启动 IM 客户端
 */
public class WfcUIKit {

    public void init(Application application) {
        ChatManager.init(application, Config.IM_SERVER_HOST);
        ChatManagerHolder.gChatManager = ChatManager.Instance();
    }
}
