/*
 * Full-screen pager that previews a list of image paths, opening at a given index, with an
 * optional caption and a row of indicator dots. onCreate binds the views, reads the extras, then
 * builds the adapter and dots, in that order, because the caption and adapter need both the views
 * and the extras. A single focus dot sits over the row of plain dots. It is placed once, after a
 * delay, for the starting page, then moved on every scroll by the dot spacing measured after the
 * first layout. Tapping a photo closes the screen.
 */
package com.vellanor.ui.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.ui.refund.adapter.PhotoPreviewAdapter;
import com.vellanor.util.DensityUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 图片预览
 */
public class ImagePagerActivity extends Activity implements ViewPager.OnPageChangeListener,PhotoPreviewAdapter.OnPhotoClickListener {
    /**
     * 当前位置
     */
    private static final String TAG_CURRENT = "current";
    /**
     * 图片信息
     */
    private static final String TAG_IMAGE_INFOS = "image_infos";
    /**
     * 图片内容
     */
    private static final String TAG_IMAGE_CONTENT = "content";

    /**
     * 一页显示内容
     */
    private TextView mTvContent;
    /**
     * 显示图片
     */
    private ViewPager mViewPager;
    /**
     * 显示位置
     */
    private LinearLayout mContainerPoint;
    /**
     * 动态位置
     */
    private View mFocusPoint;
    /**
     * 位置偏移
     */
    private int mPointSpace = 0;

    /**
     * 图片数据
     */
    private List<String> mImageInfos;
    /**
     * 适配器
     */
    private PhotoPreviewAdapter mPreviewAdapter;
    /**
     * 当前操作位置
     */
    private int mCurrent;
    /**
     * 当前内容
     */
    private String mContent;

    /**
     * The list goes into the Intent as a Serializable, so callers must pass a Serializable list
     * implementation such as ArrayList; handleIntent reads it back under the same key.
     */
    public static void startImagePagerActivity(Activity activity, int current, List<String> imageInfos, String content) {
        Intent intent = new Intent(activity, ImagePagerActivity.class);
        intent.putExtra(TAG_CURRENT, current);
        intent.putExtra(TAG_IMAGE_INFOS, (Serializable) imageInfos);
        intent.putExtra(TAG_IMAGE_CONTENT, content);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        initView();
        handleIntent();
        initData();
    }

    private void initView() {
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mViewPager = (ViewPager) findViewById(R.id.view_pager_page);
        mContainerPoint = (LinearLayout) findViewById(R.id.ll_points);
        mFocusPoint = findViewById(R.id.guide_focus_point);
        // The dots only have positions after layout, so the real distance between them is measured
        // here rather than computed in initData.
        mContainerPoint.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on the first call so the spacing is measured once and later layouts do
                // not re-run it; it relies on handleIntent having set mImageInfos before the first
                // layout pass.
                mContainerPoint.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With zero or one image there is no second dot, so mPointSpace stays 0 and
                // onPageScrolled keeps the focus dot at the left edge.
                if (mImageInfos.size() > 1) {
                    //计算真实的位移
                    mPointSpace = mContainerPoint.getChildAt(1).getLeft() - mContainerPoint.getChildAt(0).getLeft();
                }
            }
        });
    }

    private void handleIntent() {
        Intent intent = getIntent();
        mCurrent = intent.getIntExtra(TAG_CURRENT, 0);
        mImageInfos = (List<String>) intent.getSerializableExtra(TAG_IMAGE_INFOS);
        mContent = intent.getStringExtra(TAG_IMAGE_CONTENT);
        mTvContent.setText(mContent);
        // TextUtils.isEmpty treats both null and "" as empty, so a missing caption extra hides the
        // text view instead of leaving blank space.
        mTvContent.setVisibility(TextUtils.isEmpty(mContent) ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        mPreviewAdapter = new PhotoPreviewAdapter(mImageInfos);
        mPreviewAdapter.setOnPhotoClickListener(this);
        mViewPager.setAdapter(mPreviewAdapter);
        // The page listener is added only after this call, so selecting the start page does not
        // move the focus dot; the delayed runnable below places it instead.
        mViewPager.setCurrentItem(mCurrent);
        mViewPager.addOnPageChangeListener(this);

        //加载底部小圆点
        int size = mImageInfos.size();
        // Keeping as many offscreen pages as there are images keeps every page alive, so swiping
        // back does not reload images.
        mViewPager.setOffscreenPageLimit(size);

        for (int i = 0; i < size; i++) {
            View view = new View(this);
            view.setBackgroundResource(R.drawable.guide_point_normal);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 8), DensityUtils.dp2px(this, 8));
            if (i != 0) {
                // The gap is 15 raw pixels while the dot is 8dp, so the spacing from one dot's
                // left edge to the next is dp2px(8) + 15; for example, 16 + 15 = 31 pixels on a
                // screen where 8dp is 16 pixels.
                layoutParams.leftMargin = 15;
            }
            mContainerPoint.addView(view, layoutParams);
        }
        //解决动态控制视图位置问题
        mFocusPoint.postDelayed(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusPoint.getLayoutParams();
                // Same spacing as the dots: with 31-pixel spacing and mCurrent 2, the margin is 2
                // * 31 = 62 pixels.
                layoutParams.leftMargin = (int) (mCurrent * (DensityUtils.dp2px(ImagePagerActivity.this, 8) + 15) + 0.5f);
                mFocusPoint.setLayoutParams(layoutParams);
            }
        }, 500);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFocusPoint.getLayoutParams();
        // Moves the focus dot smoothly between dots: with mPointSpace 31, position 1 and offset
        // 0.5, the margin is (int)(31 + 15.5 + 0.5) = 47 pixels.
        layoutParams.leftMargin = (int) (position * mPointSpace + positionOffset * mPointSpace + 0.5f);
        mFocusPoint.setLayoutParams(layoutParams);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onPhotoClick() {
        // A tap on any photo behaves like the Back key and closes the preview.
        onBackPressed();
    }
}
