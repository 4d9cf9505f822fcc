// Stand-in for the Hyphenate helpdesk SDK (not served here): the chat-service client. There is no
// chat service here: accounts and the signed-in user are kept in memory for the life of the process,
// and no messages are delivered.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    /** The SDK's codes for a wrong name or password and for a name already registered. */
    private static final int USER_AUTHENTICATION_FAILED = 202;
    private static final int USER_ALREADY_EXIST = 203;

    private final Map<String, String> accounts = new HashMap<>();
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void logout(boolean unbindDeviceToken, Callback callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void register(String userName, String password, Callback callback) {
        if (accounts.containsKey(userName)) {
            callback.onError(USER_ALREADY_EXIST, "user already exist");
            return;
        }
        accounts.put(userName, password);
        callback.onSuccess();
    }

    public void login(String userName, String password, Callback callback) {
        if (!accounts.containsKey(userName) || !Objects.equals(accounts.get(userName), password)) {
            callback.onError(USER_AUTHENTICATION_FAILED, "invalid user or password");
            return;
        }
        currentUser = userName;
        callback.onSuccess();
    }
}
