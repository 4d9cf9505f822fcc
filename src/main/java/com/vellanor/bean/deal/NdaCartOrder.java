/*
 * Checkout summary for a cart order: delivery address or delivery point, the cart grouped by
 * dealer, coupon counts and amounts, gift info, delivery time choices and display flags. It is a
 * plain Serializable holder with no logic. Every money value is a String that is stored and
 * returned unchanged. Three accessor pairs use names that differ from their fields, and the
 * delivery point is an inner class tied to its enclosing order.
 */
package com.vellanor.bean.deal;

import com.vellanor.bean.address.Address;
import com.vellanor.bean.cart.CartDealer;
import com.vellanor.bean.cart.CartGiftInfoNew;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class NdaCartOrder implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes streams written with the old value fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private Address address;

    private int pickupModel;

    /**
     * DeliverNowPoint is an inner class, so any instance placed here belongs to some NdaCartOrder.
     */
    private DeliverNowPoint deliverPoint;

    private List<CartDealer> cartDealers;

    private String cartToken;

    /**
     * Amounts are kept as strings; nothing here parses, sums or formats them, unlike the float
     * prices in Deal.
     */
    private String payAmount;

    private String expressFee;

    /**
     * Exposed as getCurrentUseCouponType and setCurrentUseCouponType, not under this field name.
     */
    private int currentUseFullCutCouponType;

    private int availableExpressFreeCouponCount;

    private int availableFullCutCouponCount;

    private String useExpressFreeCouponAmount;

    private String useFullCutCouponAmount;

    /**
     * Read and written through getCartAmount and setCartAmount; no accessor carries the origin
     * name.
     */
    private String originCartAmount;

    private  CartGiftInfoNew cartGiftInfo;

    private boolean hideDeliverType;

    private boolean hideServiceReminder;

    /**
     * Each entry is a string map; its accessors spell the name with a lowercase t, unlike the
     * field.
     */
    private List<Map<String, String>> deliveryTimes;

    private List<DeliverDays> deliverDays;

    private String bottomMessage;


    public String getBottomMessage() {
        return bottomMessage;
    }

    public void setBottomMessage(String bottomMessage) {
        this.bottomMessage = bottomMessage;
    }

    public String getUseFullCutCouponAmount() {
        return useFullCutCouponAmount;
    }

    public void setUseFullCutCouponAmount(String useFullCutCouponAmount) {
        this.useFullCutCouponAmount = useFullCutCouponAmount;
    }

    public boolean isHideDeliverType() {
        return hideDeliverType;
    }

    public void setHideDeliverType(boolean hideDeliverType) {
        this.hideDeliverType = hideDeliverType;
    }

    public boolean isHideServiceReminder() {
        return hideServiceReminder;
    }

    public void setHideServiceReminder(boolean hideServiceReminder) {
        this.hideServiceReminder = hideServiceReminder;
    }

    public String getUseExpressFreeCouponAmount() {
        return useExpressFreeCouponAmount;
    }

    public void setUseExpressFreeCouponAmount(String useExpressFreeCouponAmount) {
        this.useExpressFreeCouponAmount = useExpressFreeCouponAmount;
    }

    public List<DeliverDays> getDeliverDays() {
        return deliverDays;
    }

    public void setDeliverDays(List<DeliverDays> deliverDays) {
        this.deliverDays = deliverDays;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    /**
     * A mapper that reads fields sees originCartAmount, while one that reads bean accessors sees
     * cartAmount; keep both in mind when renaming.
     */
    public String getCartAmount() {
        return originCartAmount;
    }

    public void setCartAmount(String cartAmount) {
        this.originCartAmount = cartAmount;
    }

    public CartGiftInfoNew getCartGiftInfo() {
        return cartGiftInfo;
    }

    public void setCartGiftInfo(CartGiftInfoNew cartGiftInfo) {
        this.cartGiftInfo = cartGiftInfo;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public int getPickupModel() {
        return pickupModel;
    }

    public void setPickupModel(int pickupModel) {
        this.pickupModel = pickupModel;
    }

    public DeliverNowPoint getDeliverPoint() {
        return deliverPoint;
    }

    public void setDeliverPoint(DeliverNowPoint deliverPoint) {
        this.deliverPoint = deliverPoint;
    }

    /**
     * Returns the full-cut coupon type field despite the shorter name.
     */
    public int getCurrentUseCouponType() {
        return currentUseFullCutCouponType;
    }

    public void setCurrentUseCouponType(int currentUseCouponType) {
        this.currentUseFullCutCouponType = currentUseCouponType;
    }

    public int getAvailableExpressFreeCouponCount() {
        return availableExpressFreeCouponCount;
    }

    public void setAvailableExpressFreeCouponCount(int availableExpressFreeCouponCount) {
        this.availableExpressFreeCouponCount = availableExpressFreeCouponCount;
    }

    public int getAvailableFullCutCouponCount() {
        return availableFullCutCouponCount;
    }

    public void setAvailableFullCutCouponCount(int availableFullCutCouponCount) {
        this.availableFullCutCouponCount = availableFullCutCouponCount;
    }
    

    /**
     * The bean property here is deliverytimes while the field is deliveryTimes, so field-based and
     * accessor-based mapping use different keys.
     */
    public List<Map<String, String>> getDeliverytimes() {
        return deliveryTimes;
    }

    public void setDeliverytimes(List<Map<String, String>> deliveryTimes) {
        this.deliveryTimes = deliveryTimes;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<CartDealer> getCartDealers() {
        return cartDealers;
    }

    public void setCartDealers(List<CartDealer> cartDealers) {
        this.cartDealers = cartDealers;
    }

    /**
     * Non-static inner class: creating one needs an enclosing NdaCartOrder, and each instance
     * keeps a reference to it, which Java serialization writes along with the point.
     */
    public class DeliverNowPoint implements Serializable {
        private int regionId;
        private String address;
        private String contact_tel;
        private String contact;

        public int getRegionId() {
            return regionId;
        }

        public void setRegionId(int regionId) {
            this.regionId = regionId;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContact_tel() {
            return contact_tel;
        }

        public void setContact_tel(String contact_tel) {
            this.contact_tel = contact_tel;
        }

        public String getContact() {
            return contact;
        }

        public void setContact(String contact) {
            this.contact = contact;
        }
    }
}
