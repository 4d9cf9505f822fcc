// Stand-in for the Hyphenate helpdesk SDK (not served here): the answer to a chat-service call.
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);
}
