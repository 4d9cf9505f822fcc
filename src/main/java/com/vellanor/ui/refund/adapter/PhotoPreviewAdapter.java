/*
 * Pages through a list of image paths with one zoomable photo per page, reusing recycled page
 * views, and reports taps on the photo to one optional listener.
 */
package com.vellanor.ui.refund.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.vellanor.R;
import com.vellanor.util.ImageUtil;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewAdapter extends RecyclingPagerAdapter {

    /**
     * Holds the caller's list itself rather than a copy, so the page count always follows its
     * current size.
     */
    private final List<String> mMediaList;

    private OnPhotoClickListener mPhotoListener;

    public PhotoPreviewAdapter(List<String> urlList) {
        mMediaList = urlList;
    }

    @Override
    public int getCount() {
        return mMediaList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 1 获取数据源
        String path = mMediaList.get(position);

        // 2 加载布局
        if (convertView == null) {
            // Inflates only when no recycled view is handed in; a reused view gets the new image
            // and a new tap listener that replaces the old one.
            convertView = View.inflate(parent.getContext(), R.layout.item_pager_image, null);
        }

        PhotoView photoView = (PhotoView) convertView.findViewById(R.id.iv_media_image);

        // The same drawable serves as both the placeholder and the failure image.
        ImageUtil.load(parent.getContext(), path, photoView, R.mipmap.ic_pig_rect, R.mipmap.ic_pig_rect);

        // set listener
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Read at tap time, so a listener set after pages exist still receives taps.
                if (mPhotoListener != null) {
                    mPhotoListener.onPhotoClick();
                }
            }

            // Taps outside the photo bounds are ignored.
            public void onOutsidePhotoTap() {

            }
        });

        return convertView;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener photoListener) {
        this.mPhotoListener = photoListener;
    }

    public interface OnPhotoClickListener {
        void onPhotoClick();
    }
}
