package com.vellanor.bean.other;

import com.vellanor.bean.base.SupperResult;

/**
 * Reply of an image upload: where the image is served.
 */
public class HeaderImgUrl extends SupperResult {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }
}
