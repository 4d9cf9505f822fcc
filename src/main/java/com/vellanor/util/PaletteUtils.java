package com.vellanor.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vellanor.OoApp;
import com.vellanor.listener.ConvertImagePaletteListener;

/**
 * Colour palettes of remote images.
 */
public class PaletteUtils {

    /**
     * Loads the image at url and hands its palette to the listener on the main thread, or null when
     * the image cannot be loaded. Must be called on the main thread.
     */
    public static void generatePaletteByUrl(String url, final ConvertImagePaletteListener listener) {
        Glide.with(OoApp.getInstance()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                Palette.from(resource).generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        listener.getImagePalette(palette);
                    }
                });
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.getImagePalette(null);
            }
        });
    }
}
