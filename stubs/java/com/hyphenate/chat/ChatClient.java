// Stand-in for the Hyphenate helpdesk SDK (not served here): the chat-service client. There is no
// chat service here, so no one is ever signed in.
package com.hyphenate.chat;

import com.hyphenate.helpdesk.callback.Callback;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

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
}
