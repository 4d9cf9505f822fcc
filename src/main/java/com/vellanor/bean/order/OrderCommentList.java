package com.vellanor.bean.order;

import java.util.List;

/**
 * An order's rating page: delivery and service ratings (null or 0 when not rated yet), the items
 * still to rate and the rated ones, and the hint texts.
 */
public class OrderCommentList {

    private Integer deliveryRating;
    private Integer serviceRating;
    private List<OrderComment> itemWaiteValuates;
    private List<OrderComment> itemOverValuates;
    private String commentaryMessage;
    private String commentaryPicMessage;

    public Integer getDeliveryRating() {
        return deliveryRating;
    }

    public void setDeliveryRating(Integer deliveryRating) {
        this.deliveryRating = deliveryRating;
    }

    public Integer getServiceRating() {
        return serviceRating;
    }

    public void setServiceRating(Integer serviceRating) {
        this.serviceRating = serviceRating;
    }

    public List<OrderComment> getItemWaiteValuates() {
        return itemWaiteValuates;
    }

    public List<OrderComment> getItemOverValuates() {
        return itemOverValuates;
    }

    public String getCommentaryMessage() {
        return commentaryMessage;
    }

    public String getCommentaryPicMessage() {
        return commentaryPicMessage;
    }
}
