package com.vellanor.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellanor.util.Toast;

/**
 * Bottom dialog offering "拍照", "从相册选择" and "取消". The choice starts the system camera or
 * gallery from the owning activity; the activity passes its results to doPhoto, and the picture's
 * Uri goes to the CropResultListener as it is (no crop step).
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    /**
     * The owning activity calls takePhoto from onRequestPermissionsResult for this request code.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final int REQUEST_TAKE_PHOTO = 3001;
    private static final int REQUEST_PICK_PHOTO = 3002;

    private final Activity mActivity;
    private TextView mTvTake;
    private TextView mTvPick;
    private Uri mPhotoUri;
    private CropResultListener mCropResultListener;

    public interface CropResultListener {
        void cropResult(Uri uri);
    }

    public PhotoSelectDialog(Activity activity) {
        super(activity);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        mTvTake = addItem(content, "拍照");
        mTvPick = addItem(content, "从相册选择");
        addItem(content, "取消");
        setContentView(content);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private TextView addItem(LinearLayout parent, String text) {
        TextView item = new TextView(getContext());
        int padding = (int) (14 * getContext().getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setTextColor(Color.parseColor("#333333"));
        item.setText(text);
        item.setOnClickListener(this);
        parent.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == mTvTake) {
            // Without the camera permission it is asked for first; the activity calls takePhoto
            // when the answer comes back.
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            } else {
                takePhoto();
            }
        } else if (v == mTvPick) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startForResult(intent, REQUEST_PICK_PHOTO);
        }
    }

    /**
     * Starts the camera, writing the full-size photo into a new MediaStore row. Does nothing but
     * tell the user when the camera permission is still refused.
     */
    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Toast.toastShort("没有权限拍照,请赋予权限");
            return;
        }
        mPhotoUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
        startForResult(intent, REQUEST_TAKE_PHOTO);
    }

    private void startForResult(Intent intent, int requestCode) {
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            Toast.toastShort("没有可用的应用");
            return;
        }
        mActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Takes a successful activity result; request codes this dialog did not start are ignored.
     */
    public void doPhoto(int requestCode, Intent data) {
        Uri uri;
        if (requestCode == REQUEST_TAKE_PHOTO) {
            uri = mPhotoUri;
        } else if (requestCode == REQUEST_PICK_PHOTO) {
            uri = data == null ? null : data.getData();
        } else {
            return;
        }
        if (uri != null && mCropResultListener != null) {
            mCropResultListener.cropResult(uri);
        }
    }

    public void setCropResultListener(CropResultListener listener) {
        mCropResultListener = listener;
    }
}
