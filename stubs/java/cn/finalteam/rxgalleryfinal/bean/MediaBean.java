// Stand-in for RxGalleryFinal (not served here): one picked media file.
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {
    private String originalPath;

    public String getOriginalPath() {
        return originalPath;
    }
}
