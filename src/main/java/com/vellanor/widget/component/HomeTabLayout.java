/*
 * A bottom bar of five tab buttons plus a cart-count badge, inflated from a layout that a styled
 * attribute can replace. init binds the buttons by id and makes this view their click listener. A
 * click clears every selection, selects the clicked button and reports it to the registered
 * listener, so one button is selected after each click. The badge's visibility follows the login
 * state, the count last set and whether the fourth button is visible.
 */
package com.vellanor.widget.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.http.cache.UserCache;

public class HomeTabLayout extends LinearLayout implements View.OnClickListener{
    /**
     * Five fixed slots filled in init; resetAllButton and showAllViews walk all of them, so all
     * five ids must exist in the inflated layout.
     */
    private Button buttons[] = new Button[5];
    private TextView mTvCartCount;
    private OnCheckedChangeListener onCheckedChangeListener;

    public HomeTabLayout(Context context) {
        this(context, null);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    public void init(Context context, AttributeSet attrs){
        // 自定义属性控件属性过程
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HomeTabLayout);
        // Falls back to include_tab_bottom when the attribute is not set, and the chosen layout is
        // inflated straight into this LinearLayout.
        int layoutId = ta.getResourceId(0, R.layout.include_tab_bottom);
        View.inflate(getContext(), layoutId, this);
        mTvCartCount = (TextView) findViewById(R.id.tv_count);
        buttons[0] = (Button) findViewById(R.id.btn_tab1);
        buttons[0].setOnClickListener(this);
        buttons[1] = (Button) findViewById(R.id.btn_tab2);
        buttons[1].setOnClickListener(this);
        buttons[2] = (Button) findViewById(R.id.btn_tab3);
        buttons[2].setOnClickListener(this);
        buttons[3] = (Button) findViewById(R.id.btn_tab4);
        buttons[3].setOnClickListener(this);
        buttons[4] = (Button) findViewById(R.id.btn_tab5);
        buttons[4].setOnClickListener(this);

        // The first tab starts selected.
        resetAllButton();
        buttons[0].setSelected(true);
        ta.recycle();
    }

    public void showAllViews(boolean isShow){
        // The badge shows only when the bar is shown and a user is logged in; hiding the bar hides
        // it in every case.
        if(isShow && UserCache.getInstance().isLogin()) {
            mTvCartCount.setVisibility(VISIBLE);
        } else {
            mTvCartCount.setVisibility(INVISIBLE);
        }
        for(Button button : buttons){
            if(isShow) {
                // INVISIBLE keeps each button's space in the bar.
                button.setVisibility(VISIBLE);
            } else {
                button.setVisibility(INVISIBLE);
            }
        }
    }

    public void setCartNumber(String count) {
        // "0" hides the badge; any other value is parsed as an integer, so non-numeric text throws
        // NumberFormatException, and counts above 99 are capped, e.g. "150" shows "99".
        if("0".equals(count)){
            mTvCartCount.setVisibility(INVISIBLE);
        }else{
            if(Integer.valueOf(count) > 99){
                count = "99";
            }
            mTvCartCount.setText(count);
            // The badge is shown only while the fourth button is visible, so a count set while the
            // bar is hidden stays hidden.
            if (buttons[3].getVisibility() == VISIBLE) {
                mTvCartCount.setVisibility(VISIBLE);
            } else {
                mTvCartCount.setVisibility(INVISIBLE);
            }

        }
    }

    @Override
    public void onClick(View v) {
        resetAllButton();
        int id = v.getId();
        Button button = getButtonById(id);
        button.setSelected(true);
        if(onCheckedChangeListener != null){
            onCheckedChangeListener.onCheckedChanged(button, id);
        }

    }

    /**
     * Maps a clicked view id to its button; an id outside the five tab ids yields the first
     * button.
     */
    private Button getButtonById(int id) {
        Button button;
        switch (id) {
            case R.id.btn_tab1:
                button = buttons[0];
                break;
            case R.id.btn_tab2:
                button = buttons[1];
                break;
            case R.id.btn_tab3:
                button = buttons[2];
                break;
            case R.id.btn_tab4:
                button = buttons[3];
                break;
            case R.id.btn_tab5:
                button = buttons[4];
                break;
            default:
                button = buttons[0];
                break;
        }
        return button;
    }

    public Button getButtonByIndex(int index) {
        // An index outside 0 to 4 returns null.
        if(index >= 0 && index <= 4){
            return buttons[index];
        }
        return null;
    }

    public void select(int index){
        resetAllButton();
        getButtonById(index).setSelected(true);
    }

    public void resetAllButton(){
        for(Button button : buttons){
            button.setSelected(false);
        }
    }

    public interface OnCheckedChangeListener{
        void onCheckedChanged(Button button,int checkedId);
    }

}
