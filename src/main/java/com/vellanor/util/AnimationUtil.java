/*
 * Flies a small image from a start point toward a target point in window coordinates, as the
 * add-to-cart effect. The two doAnim overloads build an ImageView and pass it to setAnim or
 * setCateAnimation. Both call createAnimLayout to add a full-size transparent layer to the
 * activity's decor view and use addViewToAnimLayout margins to pin the image at the start point.
 * They then move it by the start-to-end offset while shrinking it to a fifth, and remove the layer
 * when the shrink ends. The playAnimation overloads instead add the icon straight to the decor
 * view, move it along a curve computed by BizierEvaluator2, and remove it at the end.
 */
package com.vellanor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellanor.R;

/**
 * 动画效果工具类
 * 
 */

public class AnimationUtil {

	/**
	 * 将图片移动到购物车的动画
	 * 
	 */
	public static void doAnim(Activity context, ImageView view, int[] end_location) {
		// Returns without animating for a null or empty target; the next check also returns when
		// the target's first two values are both 0.
		if (end_location == null || end_location.length == 0) {
			return;
		}
		if (end_location.length >= 2) {
			if (end_location[0] == 0 && end_location[1] == 0) {
				return;
			}
		}
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在
											// 窗口的X、Y坐标
		view.getLocationInWindow(start_location);// 获取列表图片元素的的位置
		ImageView iview = new ImageView(context);
		// These 80 by 80 pixel params are replaced in setAnim by addViewToAnimLayout, which sizes
		// the view to the bitmap instead.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(80, 80);
		iview.setLayoutParams(lp); // 设置新添加View的大小
		iview.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸以适充满整个view控件
		// The picture shown is the fixed cart icon from getImageDrawable, not the content of view.
		Bitmap bitmap = getImageDrawable(view, context);
		if (bitmap != null && !bitmap.isRecycled()) {
			iview.setImageBitmap(bitmap);
		}
		// 调用设置动画的方法
		setAnim(iview, start_location, end_location, null, context, view, bitmap);
	}

	/**
	 * 获取动画使用的图片
	 */
	public static Bitmap getImageDrawable(ImageView view, Activity activity) {
		// Decodes the ic_orange_buy mipmap from the activity's resources on every call, returning
		// a new Bitmap each time; its pixel size becomes the flying view's size in setAnim.
		return BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_orange_buy);
	}

	/**
	 * 设置动画
	 * 
	 */
	private static void setAnim(final View v, int[] start_location, int[] end_location, ViewGroup parent, Activity context,
			final ImageView view, Bitmap bitmap) {
		// v lives only in this new layer, so removing the layer in the end listener also detaches
		// v.
		final ViewGroup animLayout = createAnimLayout(context);// 创建动画层

		animLayout.addView(v); // 把动画小球添加到动画层
		// The flying view is sized to the bitmap's pixel width and height and placed with its
		// top-left corner at start_location.
		final View feedView = addViewToAnimLayout(v, start_location, bitmap.getWidth(), bitmap.getHeight()); // 获取能进行操作的view

		
		// Translation is relative to the starting position, so the deltas carry the view from
		// start to end; for example, start (100, 400) and end (600, 50) give translationX 0 to 500
		// and translationY 0 to -350.
		ObjectAnimator oa1 = ObjectAnimator.ofFloat(feedView, "translationX", 0f, end_location[0] - start_location[0]);
		oa1.setDuration(700);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(feedView, "translationY", 0f, end_location[1] - start_location[1]);
		oa2.setDuration(700);
		// Scaling from 1 to 0.2 happens around the view's default pivot at its centre, so the
		// image shrinks to a fifth of its size while it travels.
		ObjectAnimator oa3 = ObjectAnimator.ofFloat(feedView, "scaleX", 1f, 0.2f);
		oa3.setDuration(700);
		ObjectAnimator oa4 = ObjectAnimator.ofFloat(feedView, "scaleY", 1f, 0.2f);
		oa4.setDuration(700);
		AnimatorSet animatorSet = new AnimatorSet();
		// All four 700 ms animators start together after a 100 ms delay, so the whole effect lasts
		// about 800 ms.
		animatorSet.setStartDelay(100);
		animatorSet.playTogether(oa1, oa2, oa3, oa4);
		// The listener sits on oa3 alone; because the four animators share the same start and
		// duration, its end marks the end of the whole movement.
		oa3.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				feedView.setVisibility(View.VISIBLE);// 设置显示视图
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view is hidden once the shrink finishes, and the animation layer is removed.
				feedView.setVisibility(View.GONE);// 设置视图消失
				((ViewGroup) animLayout.getParent()).removeView(animLayout);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 
	 * 分类界面加入购物车的动画
	 * 
	 */
	public static void doAnim(final Activity context, int[] end_location, int[] start_location, Bitmap bitmap) {
		// Unlike the other overload, the caller supplies both locations and the bitmap, and no
		// null or zero checks are applied here.
		ImageView iview = new ImageView(context);
		// These MATCH_PARENT params are replaced in setCateAnimation by addViewToAnimLayout.
		ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		iview.setLayoutParams(lp); // 设置新添加View的大小
		iview.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸以适充满整个view控件
		iview.setImageBitmap(bitmap);
		setCateAnimation(iview, start_location, end_location, null, context);
	}

	/**
	 * 设置分类界面加入购物车动画
	 * 
	 */
	private static void setCateAnimation(View v, int[] start_location, int[] end_location, ViewGroup parent, final Activity context) {
		final ViewGroup animLayout = createAnimLayout(context);// 创建动画层
		animLayout.addView(v); // 把动画小球添加到动画层
		// Width and height are both DensityUtils.getWindowWidth(context) / 3, so the panel is a
		// square a third of the window width wide.
		final View feedpanel = addViewToAnimLayout(v, start_location, DensityUtils.getWindowWidth(context) / 3, DensityUtils.getWindowWidth(context) / 3); // 获取能进行操作的view

		ObjectAnimator oa1 = ObjectAnimator.ofFloat(feedpanel, "translationX", 0f, end_location[0] - start_location[0]);
		oa1.setDuration(700);
		ObjectAnimator oa2 = ObjectAnimator.ofFloat(feedpanel, "translationY", 0f, end_location[1] - start_location[1]);
		oa2.setDuration(700);
		ObjectAnimator oa3 = ObjectAnimator.ofFloat(feedpanel, "scaleX", 1f, 0.2f);
		oa3.setDuration(700);
		ObjectAnimator oa4 = ObjectAnimator.ofFloat(feedpanel, "scaleY", 1f, 0.2f);
		oa4.setDuration(700);
		AnimatorSet animatorSet = new AnimatorSet();
		// Unlike setAnim, an accelerate interpolator is set on the whole set, which passes it to
		// each child, so the panel starts slowly and speeds up toward the target.
		animatorSet.setInterpolator(new AccelerateInterpolator());
		animatorSet.setStartDelay(100);
		animatorSet.playTogether(oa1, oa2, oa3, oa4);
		oa3.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				feedpanel.setVisibility(View.VISIBLE);// 设置显示视图
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Besides hiding the panel and removing the layer, this end callback calls
				// Toast.toastCustom with the success message and 3000 as its duration argument.
				feedpanel.setVisibility(View.GONE);// 设置视图消失
				((ViewGroup) animLayout.getParent()).removeView(animLayout);
				Toast.toastCustom(context, "加入购物车成功", 3000, R.mipmap.ic_toast);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animatorSet.start();
	}

	/**
	 * 创建动画层
	 * 
	 */
	private static ViewGroup createAnimLayout(Context mContext) {
		// The decor view is the window's root, so a layer added here covers the whole window and
		// its children are placed in the same window coordinates that getLocationInWindow reports;
		// mContext must be an Activity for the cast.
		ViewGroup rootView = (ViewGroup) ((Activity) mContext).getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setBackgroundResource(android.R.color.transparent);// 背景颜色
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * 将小球的view添加到动画层上
	 * 
	 */
	@SuppressWarnings("deprecation")
	private static View addViewToAnimLayout(View view, int[] location, int width, int height) {
		// Inside the LinearLayout layer, leftMargin and topMargin put the view's top-left corner
		// at the given window point; the same view object is returned, so callers animate what
		// they passed in.
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
		lp.leftMargin = x;
		lp.topMargin = y;
		view.setLayoutParams(lp);
		return view;
	}

	/**
	 * 播放加入购物车动画
	 * 
	 * @param context
	 * @param end_location
	 */
	public static void playAnimation(Activity context, ImageView asImg, int[] end_location) {
		int[] location = new int[2];
		asImg.getLocationInWindow(location);
		// Moves the start to the centre of asImg: a view at window (40, 300) sized 100 by 60 gives
		// (90, 330).
		location[0] += asImg.getWidth() / 2;
		location[1] += asImg.getHeight() / 2;
		// Returns without animating when the centre is at the window origin, as for a
		// zero-size view at the window origin.
		if (location[0] == 0 && location[1] == 0) {
			return;
		}
		playAnimation(context, location, end_location);
	}

	/**
	 * 播放加入购物车动画
	 * 
	 * @param context
	 * @param start_location
	 * @param end_location
	 */
	public static void playAnimation(final Activity context, int[] start_location, int[] end_location) {
		// 创建购物车图标图片并添加到根视图
		final ImageView mImg = new ImageView(context);
		mImg.setImageResource(R.mipmap.ic_orange_buy);
		// MATRIX scale type draws the icon at its intrinsic size from the view's top-left, so the
		// setX and setY calls below place the icon's corner on the curve point.
		mImg.setScaleType(ImageView.ScaleType.MATRIX);
		ViewGroup root = (ViewGroup) context.getWindow().getDecorView();
		root.addView(mImg);
		Point startPoint = new Point(start_location[0], start_location[1]);
		Point endPoint = new Point(end_location[0], end_location[1]);
		Logger.d("startPoint:" + start_location[0] + " : " + start_location[1]);
		Logger.d("endPosition:" + end_location[0] + " : " + end_location[1]);
		// 控制点位于起止点中间偏上，形成抛物线轨迹
		int controlx = (startPoint.x + endPoint.x) / 2 - 100;
		int controly = startPoint.y - 200;
		Point controlPoint = new Point(controlx, controly);
		// 自定义估值器按二次贝塞尔曲线计算坐标
		ValueAnimator anim = ValueAnimator.ofObject(new BizierEvaluator2(controlPoint), startPoint, endPoint);
		// The accelerate interpolator makes the fraction handed to the evaluator grow slowly at
		// first, so the icon speeds up along the curve over the 1000 ms.
		anim.setDuration(1000);
		anim.setInterpolator(new AccelerateInterpolator());
		anim.start();// 开始执行
		// The listeners are attached after start(); later frames and the end callback still reach
		// them.
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Each frame reads the Point built by BizierEvaluator2.evaluate and uses it as the
				// icon's absolute x and y.
				Point point = (Point) animation.getAnimatedValue();// evaluate 函数返回的结果  Point类
				mImg.setX(point.x);
				mImg.setY(point.y);
			}
		});
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Removing the icon from the decor view on end leaves nothing behind from this
				// call.
				ViewGroup root = (ViewGroup) context.getWindow().getDecorView();
				root.removeView(mImg);
			}
		});
	}
}
