/*
 * A vertical index bar that draws a list of entries (a location entry, an optional hot-city entry,
 * then A to Z) evenly spaced down its padded height, and reports which entry the finger is over.
 * dispatchTouchEvent maps the touch y coordinate to an index, updates the highlighted entry, shows
 * it in an optional overlay TextView and calls OnLetterChangedListener. onDraw repaints using that
 * same index through the shared choose field. setHotCityData adds or removes the hot-city entry at
 * index 1, which changes the slot height of every entry.
 */
package com.vellanor.ui.address.cityselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：快速索引右边栏
 */
public class SideLetterBar extends View {

    private OnLetterChangedListener onLetterChangedListener;
    private final String[] letters = {"定位", "热门", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Mutable copy of letters that drawing and touch handling both use; index 0 is the location
     * entry, and index 1 holds the hot-city entry when present, giving 28 entries by default.
     */
    private List<String> letterList = new ArrayList<>();
    private final String TAG = getClass().getSimpleName();
    /**
     * choose为上次点击的位置，默认一开始未被点击
     */
    private int choose = -1;
    private Paint paint = new Paint();
    private TextView overlay;

    private boolean showBg = false;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; i < letters.length; i++) {
            letterList.add(letters[i]);
        }
    }

    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 字母导航栏被触摸时绘制背景色（透明）
        if (showBg) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int height = getHeight() - paddingTop - paddingBottom;// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        // Integer division gives each entry an equal slot; for example, 560 pixels over 28 entries
        // gives 20 per slot, and any remainder is left unused at the bottom.
        int singleHeight = height / letterList.size();
        Logger.d(TAG, "----onDraw--height" + height + "--singleHeight--" + singleHeight + "--b.length--" + letterList.size());
        for (int i = 0; i < letterList.size(); i++) {
            // Text size, color and antialiasing are set again on every pass because paint.reset()
            // at the end of the loop clears them.
            paint.setTextSize(getResources().getDimension(R.dimen.sp_11));
            paint.setColor(getResources().getColor(R.color.topic));
            paint.setAntiAlias(true);

            // 选中的状态
            if (i == choose) {
                // The highlight color is the same resource as the normal color, so the selected
                // entry stands out only by its fake bold text.
                paint.setColor(getResources().getColor(R.color.topic));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letterList.get(i)) / 2;
            // The baseline sits at the bottom of slot i: with 20-pixel slots and no padding, entry
            // 12 is drawn at y = 260.
            float yPos = singleHeight * i + singleHeight + paddingTop;
            canvas.drawText(letterList.get(i), xPos, yPos, paint);
            // Resetting here keeps the selected entry's fake bold from carrying over to the
            // entries drawn after it.
            paint.reset();// 重置画笔
        }

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The index is taken from the height between the top and bottom padding, as in onDraw. For
        // example, y = 250 on an unpadded 560-high bar with 28 entries gives 250/560*28 = 12.5,
        // truncated to 12. Touches above
        // or below the bar give an index outside the range, which is ignored.
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        final int oldChoose = choose; // 上次点击字母索引
        final OnLetterChangedListener listener = onLetterChangedListener;
        final int c = (int) ((y - getPaddingTop()) / (getHeight() - getPaddingTop() - getPaddingBottom()) * letterList.size());// 点击y坐标所占总高度的比例*字母总数量就是点击在第几个字母

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // The listener is called only when the index changes, so holding a finger on one
                // entry reports it once; with no listener set, choose is never updated.
                if (oldChoose != c && listener != null) { // 如果点击字母在更新
                    if (c >= 0 && c < letterList.size()) {
                        listener.onLetterChanged(letterList.get(c));
                        choose = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(letterList.get(c));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listener != null) { // 如果点击字母在更新
                    if (c >= 0 && c < letterList.size()) {
                        listener.onLetterChanged(letterList.get(c));
                        choose = c;
                        invalidate();
                        if (overlay != null) {
                            overlay.setVisibility(View.VISIBLE);
                            overlay.setText(letterList.get(c));
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing choose to -1 at the end of a gesture lets the next touch on the same
                // entry be reported again; the overlay is hidden too.
                showBg = false;
                choose = -1;
                invalidate();
                if (overlay != null) {
                    overlay.setVisibility(View.GONE);
                }
                break;
        }
        // Returning true without calling super consumes every event of the gesture here, so this
        // view's onTouchEvent is not reached through the default dispatch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnLetterChangedListener(OnLetterChangedListener onLetterChangedListener) {
        this.onLetterChangedListener = onLetterChangedListener;
    }

    /**
     * Inserts or removes at index 1, which relies on the location entry staying at index 0; the
     * contains check prevents a duplicate insert, and removal takes the bar from 28 to 27 entries
     * before invalidate() redraws it with the new slot height.
     */
    public void setHotCityData(boolean hasHotCity) {
        if (hasHotCity) {
            if (!letterList.contains("热门")) {
                letterList.add(1, "热门");
            }
        } else {
            if (letterList.contains("热门")) {
                letterList.remove(1);
            }
        }
        invalidate();
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String s);
    }

}
