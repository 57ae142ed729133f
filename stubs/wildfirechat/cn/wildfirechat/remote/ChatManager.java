/*
 * Stand-in for the IM client SDK (cn.wildfirechat), which is not served. It keeps the session that connect gives
 * and disconnect clears, a client id that stays the same on this device, the messages it is told to update, and
 * reads user info from the IM server's record of the user (the stand-in server's /im/user_info; the system
 * property chat.server points it at this machine as it does the app's own requests).
 */
package cn.wildfirechat.remote;

import android.content.Context;
import android.content.SharedPreferences;

import cn.wildfirechat.message.MessageContent;
import cn.wildfirechat.model.UserInfo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ChatManager {
    private static ChatManager instance;
    private final SharedPreferences preferences;
    private final String serverHost;
    private final Map<Long, MessageContent> messages = new HashMap<>();
    private String userId;
    private String token;
    private String accessuid;
    private String accesstoken;
    private boolean haveMoneyCode;

    private ChatManager(Context context, String serverHost) {
        this.preferences = context.getSharedPreferences("wildfirechat_config", Context.MODE_PRIVATE);
        this.serverHost = serverHost;
    }

    public static void init(Context context, String serverHost) {
        instance = new ChatManager(context.getApplicationContext(), serverHost);
    }

    public static ChatManager Instance() {
        if (instance == null) {
            throw new IllegalStateException("ChatManager not initialized");
        }
        return instance;
    }

    public String getClientId() {
        String clientId = preferences.getString("clientId", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString();
            preferences.edit().putString("clientId", clientId).apply();
        }
        return clientId;
    }

    public synchronized void connect(String userId, String token, String accessuid, String accesstoken, boolean haveMoneyCode) {
        this.userId = userId;
        this.token = token;
        this.accessuid = accessuid;
        this.accesstoken = accesstoken;
        this.haveMoneyCode = haveMoneyCode;
    }

    public synchronized void disconnect(boolean disablePush, boolean clearSession) {
        if (clearSession) {
            connect(null, null, null, null, false);
        }
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getToken() {
        return token;
    }

    public synchronized String getAccessuid() {
        return accessuid;
    }

    public synchronized boolean updateMessage(long messageId, MessageContent content) {
        messages.put(messageId, content);
        return true;
    }

    /**
     * Asks the IM server for the user's record; blocks, so call it off the main thread. Null when it can't be had.
     */
    public UserInfo getUserInfo(String userId, boolean refresh) {
        String server = System.getProperty("chat.server", "http://" + serverHost);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server + "/im/user_info").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new Gson().toJson(Collections.singletonMap("userId", userId)).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject answer = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
                if (answer.get("code").getAsInt() != 200) {
                    return null;
                }
                return new Gson().fromJson(answer.get("body"), UserInfo.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
