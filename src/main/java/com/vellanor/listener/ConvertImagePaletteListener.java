package com.vellanor.listener;

import android.support.v7.graphics.Palette;

/**
 * Receives the palette PaletteUtils generated from an image; null when the image could not be
 * loaded.
 */
public interface ConvertImagePaletteListener {
    void getImagePalette(Palette palette);
}
