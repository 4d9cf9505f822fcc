/*
 * Shows and edits the signed-in user's profile: each resume reloads the user from UserCache and
 * fills the nickname, sex, phone, birthday and avatar views. Sex and birthday are chosen in bottom
 * dialogs, written to the user object, sent with ReqOperater.modifyUser and put back if the
 * request fails. A new avatar comes from the camera or gallery, passes through a crop screen and
 * is then uploaded. onActivityResult routes each of those steps by request code, and a Handler
 * brings the upload result back to the views. Logout and account deletion both ask for
 * confirmation, then clear the local session and close the screen.
 */
package com.vellanor.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.ChatClient;
import com.vellanor.Constant;
import com.vellanor.OoApp;
import com.vellanor.R;
import com.vellanor.bean.base.SupperResult;
import com.vellanor.bean.login.User;
import com.vellanor.bean.other.HeaderImgUrl;
import com.vellanor.http.ReqDataCallBack;
import com.vellanor.http.ReqOperater;
import com.vellanor.http.cache.UserCache;
import com.vellanor.ui.base.BaseActivity;
import com.vellanor.util.DateUtil;
import com.vellanor.util.DialogUtil;
import com.vellanor.util.ImageUtil;
import com.vellanor.util.Toast;
import com.vellanor.util.Util;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MyAccountActivity extends BaseActivity {
	@Bind(R.id.nicktv)
	TextView nicktv;

	@Bind(R.id.sexytv)
	TextView sexytv;

	@Bind(R.id.birthtv)
	TextView birthtv;

	@Bind(R.id.tv_phone)
	TextView mTvPhone;

	/**
	 * dialog holds the upload progress dialog that the handler cancels; xypd, takepd and birpd
	 * each keep the last shown bottom dialog so that its own buttons can dismiss it.
	 */
	private Dialog dialog, xypd, takepd, birpd;
	@Bind(R.id.headerIcon)
	ImageView headerIcon;
	@Bind(R.id.logout)
	Button logout;


	/* 用来标识请求照相功能的activity */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

	/* 用来标识请求gallery的activity */
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	public static final int TO_SELECT_PHOTO = 3;

	/* 请求识别码 */
	private static final int CROP_RESULT = 3;


	private static final int FAILED = 1;

	public static final String KEY_PHOTO_PATH = "photo_path";

	/**
	 * Rounded copy of the cropped photo, shown on the icon before the upload finishes.
	 */
	private Bitmap bm;
	/**
	 * Created in initView; it keeps the last date confirmed in the birthday picker, so reopening
	 * the picker starts on that date.
	 */
	private Calendar calendar;


	private OoApp app;

	/**
	 * Profile from UserCache, reloaded on each resume; the sex and birthday edits change it before
	 * the request and put the old value back on failure.
	 */
	private User user;

	/**
	 * Permission request codes, kept apart from the activity result codes 1 to 3 that doPhoto
	 * checks.
	 */
	private int REQUEST_CODE_PHOTO = 101;
	private int REQUEST_CODE_STORAGE = 102;
	/**
	 * photoUri carries the camera target or the picked image into the crop step; imageUri is the
	 * empty file handed to the gallery picker.
	 */
	private Uri photoUri;
	private Uri imageUri;


	/**
	 * Message codes for handler: 1 reports an upload error, 2 carries the HeaderImgUrl result, and
	 * 0 only closes the progress dialog.
	 */
	protected static final int TO_UPLOAD_FILE = 1;
	private static final int SHOWMSG = 2;
	private static final int SAVE_DOWN = 0;


	/**
	 * Created on the thread that builds the activity, so the upload callbacks post here before
	 * touching views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case SHOWMSG:
					HeaderImgUrl headerinfo = (HeaderImgUrl) msg.obj;
					Toast.toastShort(headerinfo.getMsg());
					// On success the cache is refreshed and the returned URL is shown if
					// non-empty; on failure the icon goes back to the stored avatar, replacing the
					// bitmap that uploadimg showed early.
					if (headerinfo.isSuccess()) {
						UserCache.getInstance().updateUserProfile();
						if (!TextUtils.isEmpty(headerinfo.getUrl())) {
							ImageUtil.showRoundHeadImage(MyAccountActivity.this, headerIcon, headerinfo.getUrl(), R.mipmap.ic_pig_circle);
						}

					} else {
						ImageUtil.showRoundHeadImage(MyAccountActivity.this, headerIcon, user.getImg(), R.mipmap.ic_pig_circle);
					}
					if (dialog != null) {
						dialog.cancel();
					}
					break;
				case TO_UPLOAD_FILE:
					Toast.toastShort("上传失败！");

					ImageUtil.showRoundHeadImage(MyAccountActivity.this, headerIcon, user.getImg(), R.mipmap.ic_pig_circle);
					if (dialog != null) {
						dialog.cancel();
					}
					break;
				case SAVE_DOWN:
					if (dialog != null) {
						dialog.cancel();
					}
					break;
				default:
					break;

			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		ButterKnife.bind(this);
		setToolbarTitle("修改资料");
		user = UserCache.getInstance().getUserProfile();

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the view fields that bind set.
		ButterKnife.unbind(this);
	}


	private void initView() {
		calendar = Calendar.getInstance(Locale.getDefault());
	}

	@OnClick(R.id.logout)
	public void logout(Button logout) {
		// Only the confirm button runs loadCartData; cancel just closes the dialog.
		new AlertDialog.Builder(this).setMessage("确定退出当前账号?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				loadCartData();
				dialog.dismiss();
			}
		}).create().show();
	}

	@OnClick(R.id.delete)
	public void delete(Button logout) {
		// Same confirmation shape as logout, and confirming runs the same local sign-out in
		// loadCartData.
		new AlertDialog.Builder(this).setMessage("确定注销当前账号?").setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("注销", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				loadCartData();
				dialog.dismiss();
			}
		}).create().show();
	}

	public void loadCartData() {
		// The chat session is ended only when the chat SDK was initialised; the user cache and
		// deal count are cleared either way before the screen closes.
		if (Constant.HX_INIT) {
			ChatClient.getInstance().logout(false, null);
			Constant.HX_ORDERID = "";
		}
		UserCache.getInstance().clearUserCache();
		Util.sendDealCountMessage(0);
		this.finish();


	}

	@Override
	public void onResume() {
		super.onResume();
		rebuildUI();
	}

	/**
	 * Called from onResume, so edits made in ModifyUserActivity show on return. Nickname and
	 * birthday are written only when present, leaving the layout's text otherwise.
	 */
	protected void rebuildUI() {
		user = UserCache.getInstance().getUserProfile();
		if (user != null) {
			ImageUtil.showRoundHeadImage(this, headerIcon, user.getImg(), R.mipmap.ic_pig_circle);
			if (!TextUtils.isEmpty(user.getNick())) {
				nicktv.setText(user.getNick());
			}
			sexytv.setText(user.getSexString());
			mTvPhone.setText(Util.getSecretPhone(user.getTel()));
			if (user.getBirth() != null) {
				birthtv.setText(user.getBirth());
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled camera, gallery or crop results are dropped here, so the chain simply stops.
		if (resultCode == RESULT_OK) {
			doPhoto(requestCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 上传头像后显示
	private void uploadimg(Intent picdata) {
		// Reads the bitmap from the "data" extra, which the crop intent's return-data flag asks
		// for.
		Bitmap photo = picdata.getExtras().getParcelable("data");
		// The corner radius equals the icon's height.
		bm = ImageUtil.getRoundedCornerBitmap(photo, headerIcon.getHeight());
		headerIcon.setImageBitmap(bm);
		byte[] bt = ImageUtil.getBitmapBytes(bm);
		RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), bt);
		dialog = DialogUtil.loadingDailog(MyAccountActivity.this, "上传中...");
		dialog.show();
		// Both callbacks only post to handler, which does the view work and closes the progress
		// dialog.
		ReqOperater.instance().uploadUserImage(new ReqDataCallBack<HeaderImgUrl>() {
			@Override
			public void onNext(HeaderImgUrl result) {
				super.onNext(result);
				Message msg = new Message();
				msg.obj = result;
				msg.what = SHOWMSG;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				handler.sendEmptyMessage(TO_UPLOAD_FILE);
			}
		}, fileBody);
	}


	/**
	 * Dispatches on the id of the clicked row; the nickname row opens ModifyUserActivity, whose
	 * changes show through rebuildUI on resume.
	 */
	public void onLlClick(View view) {
		switch (view.getId()) {
			case R.id.headerll:
				showTakePhoto();
				break;
			case R.id.nickll:
				startActivity(new Intent(this, ModifyUserActivity.class));
				break;
			case R.id.sexyll:
				showXYBottomSelectWindow();
				break;
			case R.id.birthll:
				showBirBottomSelectWindow();
				break;
		}
	}

	/**
	 * 性别
	 */
	@SuppressLint("InflateParams")
	private void showXYBottomSelectWindow() {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_item_sexy, null);
		TextView x = (TextView) view.findViewById(R.id.x);
		TextView y = (TextView) view.findViewById(R.id.y);
		Button cancel = (Button) view.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (xypd != null) {
					xypd.dismiss();
				}
			}
		});
		// x stores sex 1 and y stores 0, each passing the current sex as the value to restore if
		// the request fails.
		x.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					commitUserSexProfile(1, user.getSex());
				}

				if (xypd != null) {
					xypd.dismiss();
				}
			}
		});

		y.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					commitUserSexProfile(0, user.getSex());
				}
				if (xypd != null) {
					xypd.dismiss();
				}

			}
		});
		xypd = DialogUtil.showDialog(this, view);
		xypd.show();

	}


	public void showTakePhoto() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.activity_select_pic1, null);
		TextView takephoto = (TextView) view
				.findViewById(R.id.btn_take_photo);

		takephoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (user != null) {
					// On Android 6.0 and later a missing camera grant is requested and the
					// listener returns before dismissing, so the picker stays open;
					// onRequestPermissionsResult then calls takePhoto.
					if (Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
						if (ContextCompat.checkSelfPermission(MyAccountActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
							// 申请CAMERA权限，选择框保持显示
							ActivityCompat.requestPermissions(MyAccountActivity.this, new String[]{Manifest.permission.CAMERA},REQUEST_CODE_PHOTO);
							return;
						} else {
							takePhoto();
						}
					} else {
						takePhoto();
					}

				}
				if (takepd != null) {
					takepd.dismiss();
				}
			}
		});
		TextView gallery = (TextView) view.findViewById(R.id.btn_pick_photo);
		gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (user != null) {
					pickPhoto();
				}
				if (takepd != null) {
					takepd.dismiss();
				}

			}
		});
		TextView cancel = (TextView) view
				.findViewById(R.id.canceltv);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (takepd != null) {
					takepd.dismiss();
				}

			}
		});
		takepd = DialogUtil.showDialog(this, view);
		takepd.show();

	}

	/**
	 * Checks the camera grant again, then that external storage is mounted, then write permission;
	 * a missing write grant is requested, and granting it calls startPhoto directly.
	 */
	private void takePhoto() {
		PackageManager pm = getPackageManager();
		boolean permission = (pm.checkPermission(Manifest.permission.CAMERA,
				getPackageName()) == PackageManager.PERMISSION_GRANTED);
		if (permission) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				if (pm.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) == PackageManager.PERMISSION_GRANTED) {
					startPhoto();
				} else {
					ActivityCompat.requestPermissions(MyAccountActivity.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_CODE_STORAGE);
				}
			} else {
				Toast.toastShort("内存卡不存在");
			}

		} else {
			Toast.toastShort("没有权限拍照,请赋予权限");
		}

	}

	private void startPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		ContentValues values2 = new ContentValues();
		// Inserts an empty MediaStore row to get a URI for the camera to write into; it is kept in
		// photoUri because doPhoto crops it for request code 1 without reading the result intent.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values2);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_CODE_PHOTO) {
			// A grant counts only if the first result is PERMISSION_GRANTED; an empty array counts
			// as denied.
			boolean ok=grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if(ok)
			   takePhoto();
			else
				Toast.toastShort("没有权限拍照,请赋予权限");
		} else if (requestCode == REQUEST_CODE_STORAGE) {
			boolean ok=grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
			if(ok)
				startPhoto();
			else
				Toast.toastShort("没有权限存储照片,请赋予权限");
		}
	}

	// 获取图片
	private void pickPhoto() {
		File file = new File(Environment.getExternalStorageDirectory(),
				"output_image.jpg");
		imageUri = Uri.fromFile(file);
		// 为防止原来存在output_image.jpg,造成可能会显示的不是本次取得的图片
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The crop step later uses the URI from the result's data, not imageUri.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO); // 采用ForResult打开
	}

	/**
	 * Asks for a 1:1 crop scaled to 320 by 320 and returned inline, which uploadimg reads back
	 * from the result extras. A null uri is only logged, and the intent is still sent.
	 */
	public void startPhotoZoom(Uri uri) {
		if (uri == null) {
			Log.i("tag", "The uri is not exist.");
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP_RESULT);
	}

	/**
	 * Drives the chain by request code: gallery (2) and camera (1) results both go to the crop
	 * screen, and the crop result (3) is uploaded. Example: picking from the gallery gives code 2,
	 * the returned URI goes to startPhotoZoom, and its result comes back as 3 and reaches
	 * uploadimg.
	 */
	private void doPhoto(int requestCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO)  // 从相册取图片
		{
			if (data == null) {
				Toast.toastShort("选择图片文件出错");
				return;
			}
			photoUri = data.getData();
			if (photoUri == null) {
				Toast.toastShort("选择图片文件出错");
				return;
			}
			startPhotoZoom(photoUri);
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO) {
			startPhotoZoom(photoUri);
		} else if (requestCode == CROP_RESULT) {
			uploadimg(data);
		}

	}

	/**
	 * selected is written to user before the request, so the whole user is sent with the new
	 * value; temp is the previous sex, restored on a failed result or an error.
	 */
	private void commitUserSexProfile(final int selected, final int temp) {
		user.setSex(selected);
		ReqOperater.instance().modifyUser(new ReqDataCallBack<SupperResult>() {
			@Override
			public void onNext(SupperResult result) {
				super.onNext(result);
				if (result != null && result.isSuccess()) {
					Toast.toastShort("修改成功");
				}
				if (!result.isSuccess()) {
					user.setSex(temp);
					Toast.toastShort(result.getMsg());
				} else {
					UserCache.getInstance().updateUserProfile();
					sexytv.setText(User.getSexString(selected));
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				user.setSex(temp);
				Toast.toastShort("提交失败!");
			}
		}, user);
	}

	@SuppressLint("InflateParams")
	private void showBirBottomSelectWindow() {
		View view = getLayoutInflater().inflate(R.layout.datepicker_dialog, null);
		final DatePicker datepicker = (DatePicker) view.findViewById(R.id.datepicker);
		if (calendar == null) {
			return;
		}
		// The picker opens on calendar's date and the change listener does nothing; the date is
		// read only when done is tapped.
		datepicker.init(this.calendar.get(Calendar.YEAR), this.calendar.get(Calendar.MONTH), this.calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {

			public void onDateChanged(final DatePicker datepicker, final int year, final int monthOfYear, final int dayOfMonth) {

			}
		});
		view.findViewById(R.id.tv_take_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				birpd.cancel();
			}
		});

		TextView done = (TextView) view.findViewById(R.id.done);
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// DatePicker months are zero-based like Calendar's, so they pass straight to
				// calendar.set; picking 5 March 1990 gives 1990, 2, 5.
				int y = datepicker.getYear();
				int m = datepicker.getMonth();
				int d = datepicker.getDayOfMonth();
				if (calendar != null) {
					calendar.set(y, m, d);
				}
				if (user != null) {
					// The formatted date becomes the new birthday, and the stored one is passed as
					// the value to restore on failure.
					commitUserBirProfile(DateUtil.formatDate(calendar.getTime()), user.getBirth());
				}
				System.out.println("-->" + DateUtil.formatDate(calendar.getTime()));
				if (birpd != null) {
					birpd.dismiss();
				}


			}
		});
		birpd = DialogUtil.showDialog(this, view);
		birpd.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		birpd.show();
	}

	/**
	 * 生日
	 */

	private void commitUserBirProfile(final String selected, final String temp) {
		// Mirrors commitUserSexProfile for the birthday string: it is set first, the label is
		// updated only after success, and the old value is restored otherwise.
		user.setBirth(selected);
		ReqOperater.instance().modifyUser(new ReqDataCallBack<SupperResult>() {
			@Override
			public void onNext(SupperResult result) {
				super.onNext(result);
				if (result != null && result.isSuccess()) {
					Toast.toastShort("修改成功");
				}
				if (!result.isSuccess()) {
					user.setBirth(temp);
					Toast.toastShort(result.getMsg());
				} else {
					UserCache.getInstance().updateUserProfile();
					birthtv.setText(selected);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				user.setBirth(temp);
				Toast.toastShort("提交失败!");
			}
		}, user);
	}


}
