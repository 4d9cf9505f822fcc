package com.vellanor.bean.dealer;

/**
 * A shop category of the shop list filter. imageUrl is a local drawable id for the fixed
 * sort entries; picUrl is the server icon.
 */
public class DealerCategory {

    private int id;
    private String name;
    private String picUrl;
    private int imageUrl;
    private int dealerCounts;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDealerCounts() {
        return dealerCounts;
    }

    public void setDealerCounts(int dealerCounts) {
        this.dealerCounts = dealerCounts;
    }
}
