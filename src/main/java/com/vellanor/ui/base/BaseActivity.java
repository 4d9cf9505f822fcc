/*
 * Base activity with shared behaviour for the app's screens. Each lifecycle callback logs under
 * the concrete class name, onCreate and onDestroy register and release the activity through
 * AppManager, and onResume and onPause forward to StscService. It also sets up the toolbar and the
 * cart badge and routes failed requests from onError to a toast plus a state of the shared tips
 * layout. That layout (R.id.tips) can be put into loading, empty, server-error, network-error or
 * custom states; it is found in the first passed view, or in the activity's own content when none
 * is given. Touches outside a focused EditText hide the soft keyboard.
 */
package com.vellanor.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellanor.AppManager;
import com.vellanor.R;
import com.vellanor.android.stsclibrary.StscService;
import com.vellanor.bean.login.LoginObject;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.util.Logger;
import com.vellanor.util.Toast;

import java.net.UnknownHostException;

import nucleus5.presenter.Presenter;
import nucleus5.view.NucleusActivity;

import retrofit2.HttpException;

public class BaseActivity<P extends Presenter> extends NucleusActivity<P> {
    /**
     * Taken from the runtime class, so log lines name the concrete subclass rather than
     * BaseActivity.
     */
    public final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // Registers with AppManager on creation; onDestroy and onBackClick release it again
        // through killActivity.
        AppManager.getInstance().addActivity(this);
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        Logger.d(TAG, "onAttachFragment");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Logger.d(TAG, "onContentChanged");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.d(TAG, "onStart()");
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.d(TAG, "onRestoreInstanceState()");
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        Logger.d(TAG, "onPostCreate()");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d(TAG, "onAttachedToWindow");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Logger.d(TAG, "onCreateOptionsMenu");
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Logger.d(TAG, "onPrepareOptionsMenu");
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume()");
        // Paired with the StscService.onPause call in onPause, so the service sees each resume and
        // pause of every subclass.
        StscService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause()");
        StscService.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.d(TAG, "onSaveInstanceState()");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.d(TAG, "onRestart()");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // Unbinds the ButterKnife bindings of this activity once it is destroyed.
        ButterKnife.unbind(this);
        AppManager.getInstance().killActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is enabled by setToolbarTitle, so tapping the toolbar arrow reaches
        // this branch. It is consumed here and does not reach the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackClick();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Subclasses can override this to change what the up arrow does. By default it makes the same
     * AppManager.killActivity call that onDestroy makes.
     */
    protected void onBackClick() {
        AppManager.getInstance().killActivity(this);
    }

    /**
     * Shows and enables every item of the menu. A null menu is ignored, so callers may pass one
     * that has not been created yet.
     */
    protected void showMenu(Menu menu) {
        if (menu != null) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(true);
                item.setEnabled(true);
            }
        }
    }

    protected void hiddenMenu(Menu menu) {
        if (menu != null) {
            int size = menu.size();
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
                item.setEnabled(false);
            }
        }
    }

    /**
     * Updates the cart badge only when both R.id.rl_cart_layout and R.id.tv_deal_count exist in
     * the current layout. Screens without a cart are left untouched.
     */
    public void initFloatingActionButton(Activity activity) {
        Logger.d(TAG, "initFloatingActionButton()");
        RelativeLayout rlCartLayout = (RelativeLayout) findViewById(R.id.rl_cart_layout);
        if (rlCartLayout != null) {
            TextView tvDealCount = (TextView) findViewById(R.id.tv_deal_count);
            if (tvDealCount != null) {
                int dealCount = UserCache.getInstance().getNdaCartDealCount();
                if (dealCount > 0) {
                    tvDealCount.setVisibility(View.VISIBLE);
                    rlCartLayout.setVisibility(View.VISIBLE);
                    // The badge is capped at two digits. For example, a count of 150 shows "99"
                    // and a count of 5 shows "5".
                    if (dealCount > 99) {
                        tvDealCount.setText("99");
                    } else {
                        tvDealCount.setText(dealCount + "");
                    }
                } else {
                    // A zero or negative count hides only the number. The cart container keeps
                    // whatever visibility it already had.
                    tvDealCount.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The title goes into the custom R.id.toolbar_title view through setTitle(String). The
     * Toolbar's own title is blanked so the two texts do not overlap. After that the Toolbar is
     * installed as the action bar with the up arrow enabled.
     */
    public void setToolbarTitle(String title) {
        setTitle(title);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("");//清空Toolbar自带的标题
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            toolbar.hideOverflowMenu();
        }
    }

    /**
     * A String argument resolves to this overload rather than Activity.setTitle(CharSequence). An
     * empty or null title returns early and keeps the previous text.
     */
    public void setTitle(String title) {
        TextView tvToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        if (tvToolbarTitle != null) {
            tvToolbarTitle.setText(title);
        }
    }

    /**
     * Maps a failure to one handler. HTTP 401 goes to unauthenticated, other 4xx codes and
     * UnknownHostException go to clientError, and 5xx codes go to serverError. Everything else
     * goes to unexpectedError. For example, 404 gives clientError, 503 gives serverError and 302
     * gives unexpectedError. The 401 test must come before the 4xx range. The optional view is
     * passed through to pick which tips layout is changed.
     */
    public void onError(final Throwable e, View... view) {
        Logger.d(TAG, "onError()");
        try {
            if (e instanceof HttpException) {
                int back = ((HttpException) e).code();
                if (back == 401) {
                    unauthenticated(e, view);
                } else if (back >= 400 && back < 500) {
                    clientError(e, view);
                } else if (back >= 500 && back < 600) {
                    serverError(e, view);
                } else {
                    unexpectedError(e, view);
                }
            } else if (e instanceof UnknownHostException) {
                clientError(e, view);
            } else {
                unexpectedError(e, view);
            }
        } catch (Exception e1) {
            Logger.d(e1.getMessage());
            unexpectedError(e, view);
        }
    }

    /**
     * Shows a centred toast and switches the tips layout to the network-error state.
     */
    public void unexpectedError(Throwable throwable, View... view) {
        Logger.d(TAG, "unexpectedError()");
        Toast.toastCenter("连接网络失败,请检查网络unexpectedError");
        showNetworkErrView(view);
    }

    public void serverError(final Throwable throwable, View... view) {
        Logger.d(TAG, "serverError()");
        Toast.toastCenter("连接服务器失败,请稍后重试");
        showServerErrView(view);
    }

    /**
     * Builds a login request from the credentials cached in UserCache. It sends the request
     * through ReqOperater only when both the user name and the password are non-empty. Unlike the
     * other handlers, it changes no view.
     */
    public void unauthenticated(final Throwable throwable, View... view) {
        Logger.d(TAG, "unauthenticated()");
        LoginObject loginObject = new LoginObject(UserCache.getInstance().getUserName(), UserCache.getInstance().getPassword());
        if (!TextUtils.isEmpty(loginObject.getUser()) && !TextUtils.isEmpty(loginObject.getPass())) {
            ReqOperater.instance().login(new ReqDataCallBack<>(), loginObject);
        } else {
            if (TextUtils.isEmpty(loginObject.getUser())) {
            } else {
            }
        }
    }

    public void clientError(final Throwable throwable, View... view) {
        Logger.d(TAG, "clientError()");
        Toast.toastCenter("连接网络失败,请检查网络clientError");
        showNetworkErrView(view);
    }

    /**
     * Every tips method first looks up R.id.tips in the activity's content. If the first vararg
     * view is non-null, that view's subtree is searched instead, which lets fragments or list
     * pages point at their own tips layout. When no layout is found, the call does nothing.
     */
    public void showLoadingView(View... view) {
        Logger.d(TAG, "showLoadingView()");

        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            // The icon is reset to the loading animation before it is started. The cast assumes
            // anim_loading_center is an AnimationDrawable.
            imagePrgree.setImageResource(R.drawable.anim_loading_center);
            ((AnimationDrawable) imagePrgree.getDrawable()).start();
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(R.string.cube_ptr_refreshing);
            // The retry button stays hidden while loading is shown.
            loading.findViewById(R.id.tips_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a loading dialog that the back key cannot cancel and returns it without showing it.
     * The caller must call show() and later dismiss() itself. The spinner animation is already
     * started when the dialog is returned.
     */
    public Dialog showDialogLoading(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog, null);// 得到加载view
        LinearLayout loading = (LinearLayout) v.findViewById(R.id.tips);// 加载布局
        ImageView imagePrgree = (ImageView) v.findViewById(R.id.tips_icon);
        // 加载动画
        imagePrgree.setImageResource(R.drawable.anim_loading_center);
        TextView msgTip = (TextView) v.findViewById(R.id.tips_text);
        msgTip.setText(R.string.cube_ptr_refreshing);

        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the inner tips layout becomes the dialog content, stretched to match the parent in
        // both directions.
        loadingDialog.setContentView(loading, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        AnimationDrawable animationDrawable = (AnimationDrawable) imagePrgree.getDrawable();
        animationDrawable.start();
        return loadingDialog;

    }

    /**
     * Hides the tips layout, stops the icon's animation and clears the text, so a later show call
     * starts from a blank state.
     */
    public void hideLoadingView(View... view) {
        Logger.d(TAG, "hideLoadingView()");

        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.drawable.anim_loading_center);
            ((AnimationDrawable) imagePrgree.getDrawable()).stop();
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText("");
            loading.findViewById(R.id.tips_btn).setVisibility(View.GONE);
        }
    }

    /**
     * Empty state: tips icon, R.string.empty_data text, and no button.
     */
    public void showEmptyView(View... view) {
        Logger.d(TAG, "showEmptyView()");

        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.tips);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(R.string.empty_data);
            final Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Passes an empty array, so the activity's own R.id.tips layout is always used.
     */
    public void showEmptyView() {
        showEmptyView(new View[0]);
    }

    /**
     * Same as the empty state but with caller text. Because msg is concatenated with "", a null
     * msg is shown as the text "null" instead of throwing.
     */
    public void showEmptyView(String msg, View... view) {
        Logger.d(TAG, "showEmptyView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.tips);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(msg + "");
            final Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the layout and sets the icon back to R.mipmap.nothing, then clears the text and the
     * button.
     */
    public void hideEmptyView(View... view) {
        Logger.d(TAG, "hideEmptyView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.nothing);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText("");
            Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the server-error icon and text and gives the button a reload label, but leaves the
     * button hidden.
     */
    public void showServerErrView(View... view) {
        Logger.d(TAG, "showServerErrView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.tips);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(R.string.server_error);
            final Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("重新加载");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * The network-error state is the one that makes the reload button visible. The button's click
     * handling is not set here.
     */
    public void showNetworkErrView(View... view) {
        Logger.d(TAG, "showNetworkErrView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.tips_no_network);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(R.string.net_error);
            final Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("重新加载");
            button.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the layout and leaves R.mipmap.ic_net_error as the icon, then clears the text and the
     * button.
     */
    public void hideNetworkErrView(View... view) {
        Logger.d(TAG, "hideNetworkErrView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(R.mipmap.ic_net_error);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText("");
            Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Any icon resource and message with no button. Despite its name, ic_net_error is just the
     * drawable resource id to show.
     */
    public void showTipsView(int ic_net_error, String message, View... view) {
        Logger.d(TAG, "showTipsView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(ic_net_error);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(message);
            Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the overload above, but the button is made visible with btnTip as its label.
     */
    public void showTipsView(int ic_net_error, String message, String btnTip, View... view) {
        Logger.d(TAG, "showTipsView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            imagePrgree.setImageResource(ic_net_error);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText(message);
            Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setVisibility(View.VISIBLE);
            button.setText(btnTip);
        }
    }

    /**
     * Hides the layout and clears the text and the button. Unlike the other hide methods, it
     * leaves the icon as it was.
     */
    public void hideTipsView(View... view) {
        Logger.d(TAG, "hideTipsView()");
        LinearLayout loading = (LinearLayout) findViewById(R.id.tips);
        if (view != null) {
            if (view.length > 0 && view[0] != null) {
                loading = (LinearLayout) view[0].findViewById(R.id.tips);
            }
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
            ImageView imagePrgree = (ImageView) loading.findViewById(R.id.tips_icon);
            TextView textView = (TextView) loading.findViewById(R.id.tips_text);
            textView.setText("");
            Button button = (Button) loading.findViewById(R.id.tips_btn);
            button.setText("");
            button.setVisibility(View.GONE);
        }
    }

    /**
     * 点击空白位置 隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checks only at the start of a touch (ACTION_DOWN). The event is always passed on to
        // super, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // The token comes from the focused view, which isShouldHideInput has already
                // checked to be a non-null EditText.
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means the view is not attached to a window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside it. Any
     * other focus, or no focus at all, returns false.
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            // The bounds are worked out from the view's window position and size. For example, an
            // EditText at (100,200) that is 300x50 covers x 100..400 and y 200..250.
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on an edge counts as outside and
            // hides the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
