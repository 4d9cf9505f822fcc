// Stand-in for RxGalleryFinal (not served here): which image loader the gallery would draw with.
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
