package com.vellanor.account.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.TestSupport;
import com.vellanor.ui.home.TabMainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Shared steps of the wallet tests: the Me tab of a fresh account, clicks, dialogs, toasts. */
final class WalletSteps {
    private WalletSteps() {
    }

    /** Logs the phone in and opens the main screen on the Me tab, as the tab bar does. */
    static TabMainActivity meTab(String phone) {
        TestSupport.servers();
        TestSupport.login(phone);
        Intent intent = new Intent().putExtra("index", R.id.btn_tab5);
        TabMainActivity main = Robolectric.buildActivity(TabMainActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> main.findViewById(R.id.showAllOrder) != null);
        return main;
    }

    /** Clicks the view and starts the activity the click asked for. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        from.findViewById(viewId).performClick();
        return TestSupport.startNext(from, type);
    }

    /** Clicks the shown view with exactly that text under root. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" in " + TestSupport.texts(root));
        }
        v.performClick();
        TestSupport.advance(10);
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** Answers the dialog shown last with the button of that text. */
    static void answer(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) {
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                View b = ((AlertDialog) d).getButton(which);
                if (b != null && button.contentEquals(((TextView) b).getText())) {
                    b.performClick();
                    TestSupport.advance(10);
                    return;
                }
            }
        }
        click(d.getWindow().getDecorView(), button);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static boolean shows(View root, String text) {
        return TestSupport.texts(root).stream().anyMatch(t -> t.contains(text));
    }
}
