// Stand-in for the Hyphenate helpdesk SDK (not served here): the chat-service client. There is no
// chat service here, so register/login report that it can't be reached and no one is ever signed in.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    /** The SDK's code for a network failure. */
    private static final int NETWORK_ERROR = 2;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedInBefore() {
        return false;
    }

    /**
     * No one is signed in, so there is nothing to sign out of: the callback, if any, hears success.
     */
    public void logout(boolean unbindDeviceToken, Callback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void register(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(NETWORK_ERROR, "chat service not reachable");
        }
    }

    public void login(String userName, String password, Callback callback) {
        if (callback != null) {
            callback.onError(NETWORK_ERROR, "chat service not reachable");
        }
    }
}
