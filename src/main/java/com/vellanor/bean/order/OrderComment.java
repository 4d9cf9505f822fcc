package com.vellanor.bean.order;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A deal's comment. Deal pages send c, score, time, username, userImg, replyDesc and pictures;
 * the order rating page sends the items still to rate (dealName, img) and the rated ones
 * (comments, commentTime, score ...). The app fills score, comments, anonymous and imgUrls and
 * sends the items back. viewType and localPhotos are screen state only.
 */
public class OrderComment {

    private String c;
    private Float score;
    private String time;
    private String username;
    private String userImg;
    private String replyDesc;
    private List<String> thumbnailUrls;
    private List<String> imgUrls;
    private String dealName;
    private String img;
    private String comments;
    private String commentTime;
    private boolean anonymous;
    private transient int viewType;
    private transient ArrayList<MediaBean> localPhotos = new ArrayList<>();

    public String getC() {
        return c;
    }

    public Float getScore() {
        return score;
    }

    public String getTime() {
        return time;
    }

    public String getUsername() {
        return username;
    }

    public String getUserImg() {
        return userImg;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public List<String> getThumbnailUrls() {
        return thumbnailUrls;
    }

    public List<String> getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getDealName() {
        return dealName;
    }

    public String getImg() {
        return img;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public ArrayList<MediaBean> getLocalPhotos() {
        return localPhotos;
    }

    public void setLocalPhotos(ArrayList<MediaBean> localPhotos) {
        this.localPhotos = localPhotos;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
