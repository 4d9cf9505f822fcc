/*
 * Activity that opens the shopping cart, started either normally or for a result, and provides a
 * CartFragment through the base class's getTabFragment hook.
 */
package com.vellanor.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.vellanor.ui.home.fragment.CartFragment;

/**
 * 购物车
 */
public class CartActivity extends FragmentAbsActivity {
    /**
     * Request code used by the one-argument startActionForResult; callers can check it in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_TO_CART = 111;

    /***
     * 启动页面
     *
     * @param activity
     */
    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CartActivity.class));
    }

    public static void startActionForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CartActivity.class), REQUEST_CODE_TO_CART);
    }

    /**
     * Lets callers choose their own request code instead of REQUEST_CODE_TO_CART.
     */
    public static void startActionForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CartActivity.class), requestCode);
    }

    @Override
    public Fragment getTabFragment() {
        // Each call creates a new CartFragment instance, passing true.
        return CartFragment.newInstance(true);
    }
}
