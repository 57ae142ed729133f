/*
 * getUserInfoAsync returns an empty LiveData at once and fills it from a new background thread
 * with ChatManager's answer. postValue then delivers that answer to observers on the main thread.
 * Each call starts its own thread and returns a new LiveData.
 */
package cn.fendadex.chat.kit.user;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cn.wildfirechat.model.UserInfo;
import cn.wildfirechat.remote.ChatManager;

/**
 * 用户信息：从 IM 客户端取，结果通过 LiveData 交给界面
 */
public class UserViewModel extends ViewModel {

    public LiveData<UserInfo> getUserInfoAsync(String userId, boolean refresh) {
        MutableLiveData<UserInfo> data = new MutableLiveData<>();
        new Thread(() -> data.postValue(ChatManager.Instance().getUserInfo(userId, refresh))).start();
        return data;
    }
}
