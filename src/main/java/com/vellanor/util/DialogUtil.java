/*
 * Builds and shows the app's dialogs: pick and select dialogs that slide in from the bottom or top
 * at full display width, a loading spinner, a call-confirmation dialog and an invite prompt. The
 * positioned dialogs follow one order: create, set gravity and window animation, show, then
 * overwrite the window width with the display width. Button listeners close their dialog before
 * acting, and the call path checks the CALL_PHONE permission before dialing.
 */
package com.vellanor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.R;
import com.vellanor.thirdframework.baidumap.PickDialog;
import com.vellanor.thirdframework.baidumap.SelectDialog;
import com.vellanor.ui.about.RecommendActivity;

public class DialogUtil {
	/**
	 * 从底部弹出全屏宽度的PickDialog
	 */
	public static PickDialog showDialog(Activity activity,int type){
		// The width is applied after show(): the window's attributes are read, width is set to the
		// display's pixel width, and they are written back with setAttributes.
		PickDialog chooseDialog = new PickDialog(activity, R.style.CityPickDialog,type);
		Window window = chooseDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);// 设置弹出位置
		window.setWindowAnimations(R.style.CityPickDialogAnimation);// 设置动画
		chooseDialog.show();
		// 设置屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = chooseDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		// Display.getWidth gives the full display width in pixels, so the dialog spans the screen
		// edge to edge whatever its layout asks for.
		p.width = d.getWidth(); // 宽度设置为屏幕
		chooseDialog.getWindow().setAttributes(p); // 设置生效
		return chooseDialog;
	}
	/**
	 * 下拉列表dialog
	 */
	public static PickDialog showDialogFromTop(Activity activity,int type) {
		// Same steps as showDialog but with TOP gravity, so the dialog appears at the top of the
		// screen.
		PickDialog chooseDialog = new PickDialog(activity, R.style.CityPickDialog, type);
		Window window = chooseDialog.getWindow();
		window.setGravity(Gravity.TOP);// 设置弹出位置
		window.setWindowAnimations(R.style.CityPickDialogAnimation);// 设置动画
		chooseDialog.show();
		// 设置屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = chooseDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		chooseDialog.getWindow().setAttributes(p); // 设置生效
		return chooseDialog;
	}
	/**
	 * 加载对话框
	 */
	public static Dialog loadingDailog(Context context,String msg) {
        //显示布局
        View item = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) item.findViewById(R.id.dialog_view);
        ImageView loadingImage = (ImageView) item.findViewById(R.id.iv_loading);
        // anim_loading_center must be a frame animation, since the drawable is cast to
        // AnimationDrawable and started before the dialog is shown.
        loadingImage.setImageResource(R.drawable.anim_loading_center);
        ((AnimationDrawable)loadingImage.getDrawable()).start();
        // The dialog is returned without being shown, so callers show and dismiss it;
        // setCancelable(true) lets the back key close it.
        Dialog loadingDialog = new Dialog(context,R.style.loading_dialog);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        // The content is the dialog_view LinearLayout from the inflated layout, stretched to fill
        // the dialog window.
        loadingDialog.setContentView(layout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return loadingDialog;
    }

	/**
	 * 从底部弹出SelectDialog，内容为自定义view
	 * @param activity
	 * @param view
	 * @return
	 */
	public static  SelectDialog showDialog(Activity activity,View view){
		// Wraps the caller's view in a SelectDialog with the same bottom placement and full-width
		// steps as the PickDialog version.
		SelectDialog chooseDialog = new SelectDialog(activity, R.style.CityPickDialog,view);
		Window window = chooseDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);// 设置弹出位置
		window.setWindowAnimations(R.style.CityPickDialogAnimation);// 设置动画
		chooseDialog.show();
		// 设置屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = chooseDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		
		chooseDialog.getWindow().setAttributes(p); // 设置生效
		
		return chooseDialog;
	}
	/**
	 * 从顶部弹出SelectDialog，内容为自定义view
	 * @param activity
	 * @param view
	 * @return
	 */
	public static  SelectDialog showDialogFromTop(Activity activity,View view,View telTitleView){
		SelectDialog chooseDialog = new SelectDialog(activity, R.style.CityPickDialog,view);
		Window window = chooseDialog.getWindow();
		window.setGravity(Gravity.TOP);// 设置弹出位置
		// Uses the DialogTop2Bottom window animation rather than the city-pick one.
		window.setWindowAnimations(R.style.DialogTop2Bottom);// 设置动画
		chooseDialog.show();
		// 设置屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = chooseDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		// With TOP gravity, y shifts the dialog 100 px down from the top edge and x 0 keeps it at
		// the left edge.
		p.y=100;
		p.x=0;
		
		chooseDialog.getWindow().setAttributes(p); // 设置生效
		
		return chooseDialog;
	}
	/**
	 * 透明背景的SelectDialog
	 * @param activity
	 * @param view
	 * @return
	 */
	public static  SelectDialog showTransparentDialog(Activity activity,View view){
		// Only the TransparentDialog style differs from showDialog(Activity, View); placement and
		// width are the same.
		SelectDialog chooseDialog = new SelectDialog(activity, R.style.TransparentDialog,view);
		Window window = chooseDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);// 设置弹出位置
		window.setWindowAnimations(R.style.CityPickDialogAnimation);// 设置动画
		chooseDialog.show();
		// 设置屏幕宽度
		Display d = activity.getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams p = chooseDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕
		
		chooseDialog.getWindow().setAttributes(p); // 设置生效
		
		return chooseDialog;
	}
	/**
	 * 拨打电话dialog
	 */
	public static void callDirectDialog(final Activity activity ,final String phoneNum) {
		// Reuses the dialog_member layout, relabelling its buttons and showing the number in 18sp
		// text.
		View view = LayoutInflater.from(activity).inflate(R.layout.dialog_member, null);
		final Dialog callDialog = new Dialog(activity ,R.style.AlertDialogStyle);
		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView confirm = (TextView) view.findViewById(R.id.cartain);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		tv_content.setText(phoneNum);
		cancel.setText("取消");
		confirm.setText("直接拨打");
		confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes first, whether or not the call can be made.
				callDialog.dismiss();
				// PackageManager.checkPermission reports whether this package holds CALL_PHONE;
				// only then is ACTION_CALL started with a tel: URI, otherwise a short toast asks
				// for the permission.
				int permission = activity.getPackageManager().checkPermission("android.permission.CALL_PHONE", activity.getPackageName());
				if (permission == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
					activity.startActivity(intent);
				} else {
					Toast.toastShort("没有权限拨打电话,请赋予权限");
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				callDialog.dismiss();
			}
		});
		// The listeners dismiss the dialog created at the start of this call.
		callDialog.setContentView(view);
		callDialog.show();
	}

	public static void showInviteDialog(final Activity activity,String msg){
		// Built with the support AlertDialog: the positive button closes the dialog and hands
		// RecommendActivity to Util.startLoginActivity, and the negative one only closes it.
		AlertDialog dialog = new AlertDialog.Builder(activity)
				.setMessage(msg)
				.setPositiveButton("去邀请", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
						Util.startLoginActivity(activity, RecommendActivity.class);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
										int whichButton) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
	}
}
