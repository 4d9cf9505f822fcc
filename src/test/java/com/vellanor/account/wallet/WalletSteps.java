package com.vellanor.account.wallet;

import android.view.View;

import com.vellanor.TestSupport;

/** Shared steps of the wallet tests beside those they take from OrderSteps. */
final class WalletSteps {
    private WalletSteps() {
    }

    static boolean shows(View root, String text) {
        return TestSupport.texts(root).stream().anyMatch(t -> t.contains(text));
    }
}
