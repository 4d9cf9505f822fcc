/*
 * Builds a horizontal search box in code: an EditText with a left icon and hint, followed by a
 * clear icon that is visible only while the field holds text. The constructor reads the icons,
 * hint, text colour and text size from styled attributes before initView creates the children,
 * because initView relies on those fields. The layout is its own TextWatcher and click listener.
 * Each edit updates the cached input string and the icon's visibility, and tapping the icon
 * empties the field.
 */
package com.vellanor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellanor.R;
import com.vellanor.util.Logger;

public class SearchEditLayout extends LinearLayout implements TextWatcher, View.OnClickListener {
    private EditText editText;
    private ImageView cleanImgView;
    private String inputStr;
    private String hintStr;

    private int leftIconRes, rightIconRes;

    private final int mTextColor;
    private final float mTextSize;

    private static final int TEXT_COLOR = Color.WHITE;
    private static final float TEXT_SIZE = 13.0F;



    public SearchEditLayout(Context context) {
        this(context, null);
    }

    public SearchEditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchEditLayout);

        // 按属性下标读取：2 左图标，3 右图标，4 提示文字，0 文字颜色，1 文字大小
        leftIconRes = typedArray.getResourceId(2, R.mipmap.ic_search_find);
        rightIconRes = typedArray.getResourceId(3, R.mipmap.ic_clean);
        hintStr = typedArray.getString(4);

        mTextColor = typedArray.getColor(0, TEXT_COLOR);
        // getDimension returns pixels. Without the attribute, the size is 12sp converted to
        // pixels, for example 24px when the scaled density is 2.
        mTextSize = typedArray.hasValue(1) ? typedArray.getDimension(1, TEXT_SIZE)
                : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        Logger.d("mTextSize", "mTextSize:" + mTextSize);
        // The array is recycled only after every attribute has been read, since it cannot be used
        // afterwards.
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context){
        editText = new EditText(context);
        cleanImgView = new ImageView(context);

        cleanImgView.setImageResource(rightIconRes);
        editText.setHint(hintStr);
        Drawable drawableLeft = context.getResources().getDrawable(leftIconRes);
        editText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        // This padding, and the margins and paddings below, are raw pixels, not dp.
        editText.setCompoundDrawablePadding(20);
        // Resource 0 removes the EditText's default background.
        editText.setBackgroundResource(0);
        editText.setHintTextColor(0xFF999999);

        editText.setTextColor(mTextColor);
        // The unit is PX because mTextSize is already in pixels; passing sp here would scale it
        // twice.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

        // Zero width with weight 1 gives the field all the width left over after the clear icon.
        LayoutParams paramsEdit = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        paramsEdit.leftMargin = 20;
        paramsEdit.gravity = Gravity.CENTER_VERTICAL;
        paramsEdit.weight = 1.0f;
        addView(editText, paramsEdit);

        LayoutParams paramsImg = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsImg.gravity = Gravity.CENTER_VERTICAL;
        paramsImg.rightMargin = 10;
        cleanImgView.setPadding(10,10, 10,10);
        addView(cleanImgView, paramsImg);
        // INVISIBLE rather than GONE keeps the icon's space, so the field's width does not change
        // when the icon appears.
        cleanImgView.setVisibility(View.INVISIBLE);

        editText.addTextChangedListener(this);
        cleanImgView.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // inputStr stays null until the first edit.
        inputStr = s.toString();
        if(TextUtils.isEmpty(inputStr)){
            cleanImgView.setVisibility(View.INVISIBLE);
        }else{
            cleanImgView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Setting empty text triggers afterTextChanged, which hides the icon and sets inputStr to
        // "".
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    public ImageView getCleanImgView() {
        return cleanImgView;
    }

    public String getInputStr() {
        return inputStr;
    }
}
