/*
 * Models one order for display: identifiers, status and payment codes, times kept as strings, the
 * delivery address, its deal lines and money amounts. Integer constants name the payment method,
 * delivery type, order status and comment status codes. The static getOrderStatus turns a status
 * code into its display text. Most money getters pass the stored float through Util.getTwoPointNum
 * and return a String while their setters take float, so reading and writing use different types.
 * Other fields round-trip through their accessors unchecked.
 */
package com.vellanor.bean.order;

import com.vellanor.bean.address.Address;
import com.vellanor.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an Order also writes address and orderDeals, so their runtime objects must
 * be Serializable for writeObject to succeed.
 */
public class Order implements Serializable {

    /**
     * 取消类型，0，未发货前取消 1，发货后取消
     */
    private int cancelType = 1;

    /**
     * Payment method codes run 0 to 4; nothing in this class checks a value against them.
     */
    public static final int PAY_METHOD_OFFLINE = 0;
    public static final int PAY_METHOD_ALIPAY = 1;
    public static final int PAY_METHOD_WEIPAY = 2;
    public static final int PAY_METHOD_BALANCE = 3;
    /**
     * 招行一网通支付
     */
    public static final int PAY_METHOD_CMB = 4;

    /**
     * Delivery type codes. deliverType is an int that defaults to 0, the same value as DELIVERY_Z,
     * while DELIVERY_SEND uses -1.
     */
    public static final int DELIVERY_USER = 1;
    public static final int DELIVERY_BOSS = 2;
    public static final int DELIVERY_OTHER = 3;
    public static final int DELIVERY_Z = 0;
    public static final int DELIVERY_SEND= -1;

    /**
     * 已完成
     */
    public static final int ORDER_STATUS_FINISHED = 0;
    /**
     * 已确认
     */
    public static final int ORDER_STATUS_ACKED = 1;
    /**
     * 已发货
     */
    public static final int ORDER_STATUS_SENT = 2;
    /**
     * 已收货
     */
    public static final int ORDER_STATUS_RECEIVED = 3;
    /**
     * 已付款
     */
    public static final int ORDER_STATUS_PAYED = 4;
    /**
     * 已退货
     */
    public static final int ORDER_STATUS_RETURNED = 5;
    /**
     * 已取消
     */
    public static final int ORDER_STATUS_CANCELLED = 6;
    /**
     * 待付款
     */
    public static final int ORDER_STATUS_WAITPAY = 7;
    /**
     * 下单成功
     */
    public static final int ORDER_STATUS_ORDERSUCC = 8;
    /**
     * 取消中
     */
    public static final int ORDER_STATUS_CANCELLING = 9;

    /**
     * 待评论
     */
    public static final int COMMENT_UNFINISHED = 0;
    /**
     * 已评论
     */
    public static final int COMMENT_FINISHED = 1;

    /**
     * 支付中
     */
    public static final int ORDER_STATUS_PAYING = 11;

    private int id;
    /**
     * 订单时间
     */
    private String time;
    /**
     * 订单状态
     */
    private int status;
    /**
     * 支付状态（1，已支付；0，未支付）
     */
    private int payStatus;
    /**
     * 备注
     */
    private String remark;
    /**
     * 送达时间
     */
    private String deliverTime;
    /**
     * 预计发货时间
     */
    private String dispatchTime;
    /**
     * 收货地址
     */
    private Address address;
    /**
     * 评论状态
     * */
    private int commentStatus;

    /**
     * The deal list is stored and returned as the same reference rather than a copy, so changes
     * made through the getter reach this order.
     */
    private List<OrderDeal> orderDeals;

    /**
     * 应付款
     */
    private float pay_amount;
    /**
     * 优惠券金额
     */
    private float use_coupon;
    /**
     * 使用余额支付金额
     */
    private float use_balance;
    /**
     * 商品金额
     */
    private float amount;

    /**
     * 商品运费
     */
    private float express_fee;

    /**
     * 促销金额
     */
    private float  promotionAmount;

    /**
     * 使用的积点
     */
    private float  usePoints;

    /***本次配送时间**/
    private String psTime;
    private String serviceReminderFlag;



    /**
     * 免运费券金额
     */
    private float use_ShippingFree_Coupon;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The ORDER_STATUS_* codes span 0 to 9, plus 11 for paying. COMMENT_* reuses 0 and 1, so a
     * bare 0 or 1 reads differently depending on whether it came from status or commentStatus.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * payStatus is set independently of status, so this class does not keep a paid payStatus in
     * step with ORDER_STATUS_PAYED.
     */
    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(String deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getDispatchTime() {
        return dispatchTime;
    }

    public void setDispatchTime(String dispatchTime) {
        this.dispatchTime = dispatchTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public List<OrderDeal> getOrderDeals() {
        return orderDeals;
    }

    public void setOrderDeals(List<OrderDeal> orderDeals) {
        this.orderDeals = orderDeals;
    }

    /**
     * Returns pay_amount passed through Util.getTwoPointNum as a String, though setPay_amount
     * takes a float. getAmount, getExpress_fee, getUse_balance, getPromotionAmount and
     * getUsePoints follow the same pattern.
     */
    public String getPay_amount() {
        return Util.getTwoPointNum(pay_amount);
    }

    public void setPay_amount(float pay_amount) {
        this.pay_amount = pay_amount;
    }

    /**
     * Unlike most money getters here, this returns the raw float without formatting, and
     * getUse_ShippingFree_Coupon does the same.
     */
    public float getUse_coupon() {
        return use_coupon;
    }

    public void setUse_coupon(float use_coupon) {
        this.use_coupon = use_coupon;
    }

    public String getUse_balance() {
        return Util.getTwoPointNum(use_balance);
    }

    public void setUse_balance(float use_balance) {
        this.use_balance = use_balance;
    }

    public String getAmount() {
        return Util.getTwoPointNum(amount);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getExpress_fee() {
        return Util.getTwoPointNum(express_fee);
    }

    public void setExpress_fee(float express_fee) {
        this.express_fee = express_fee;
    }

    public String getPromotionAmount() {
        return Util.getTwoPointNum(promotionAmount);
    }

    public void setPromotionAmount(float promotionAmount) {
        this.promotionAmount = promotionAmount;
    }

    /**
     * usePoints is stored as a float and formatted like a money amount, while payPoint further
     * down is a plain int.
     */
    public String getUsePoints() {
        return Util.getTwoPointNum(usePoints);
    }

    public void setUsePoints(float usePoints) {
        this.usePoints = usePoints;
    }

    /**
     * The delivery person's name and phone are plain strings, set independently of deliverType.
     */
    private String deliverMan;
    private String deliverPhone;
    private int deliverType;

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public String getDeliverMan() {
        return deliverMan;
    }

    public void setDeliverMan(String deliverMan) {
        this.deliverMan = deliverMan;
    }

    public String getDeliverPhone() {
        return deliverPhone;
    }

    public void setDeliverPhone(String deliverPhone) {
        this.deliverPhone = deliverPhone;
    }

    private String serverCurrentTime;

    public String getServerCurrentTime() {
        return serverCurrentTime;
    }

    public void setServerCurrentTime(String serverCurrentTime) {
        this.serverCurrentTime = serverCurrentTime;
    }

    private String orderTime;

    /**
     * orderTime is separate from time; both are strings, and this class does not relate them.
     */
    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Reads 1 until setCancelType runs, because the field is initialised to 1 rather than the int
     * default of 0.
     */
    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    /**
     * 付款截至日期
     */
    private String endPayTimePoint;

    /**
     * 付款缓冲时间
     */
    private int payBufferTime;

    /**
     * 付款积点
     */
    private int payPoint;

    /**
     * 订单是否能修改备注
     */
    private boolean canModifyRemark;




    /**
     * 订单状态名称
     */
    public static String getOrderStatus(int orderStatus){
    	// The empty string is the fallback: any code without a case, such as 10 or -1, returns "".
    	String statusText = "";

    	// Each case assigns its text and breaks, so no case falls through. For example,
    	// getOrderStatus(4) returns 已付款 and getOrderStatus(11) returns 支付中.
    	switch (orderStatus) {
    		case ORDER_STATUS_PAYING:
    			statusText = "支付中";
    			break;

    		case ORDER_STATUS_FINISHED:
    			statusText = "已完成";
    			break;
    		case ORDER_STATUS_ACKED:
    			statusText = "已确认";
    			break;
    		case ORDER_STATUS_SENT:
    			statusText = "已发货";
    			break;
    		case ORDER_STATUS_RECEIVED:
    			statusText = "已收货";
    			break;
    		case ORDER_STATUS_PAYED:
    			statusText = "已付款";
    			break;
    		case ORDER_STATUS_RETURNED:
    			statusText = "已退货";
    			break;
    		case ORDER_STATUS_CANCELLED:
    			statusText = "已取消";
    			break;
    		case ORDER_STATUS_WAITPAY:
    			statusText = "待付款";
    			break;
    		case ORDER_STATUS_ORDERSUCC:
    			statusText = "下单成功";
    			break;
    		case ORDER_STATUS_CANCELLING:
    			statusText = "取消中";
    			break;


    	}
    	return statusText;
    }


    public boolean isCanModifyRemark() {
        return canModifyRemark;
    }

    public void setCanModifyRemark(boolean canModifyRemark) {
        this.canModifyRemark = canModifyRemark;
    }


    public int getPayBufferTime() {
        return payBufferTime;
    }

    public void setPayBufferTime(int payBufferTime) {
        this.payBufferTime = payBufferTime;
    }

    /**
     * endPayTimePoint is kept as a raw string with no parsing here, and payBufferTime beside it
     * carries no unit in this class.
     */
    public String getEndPayTimePoint() {
        return endPayTimePoint;
    }

    public void setEndPayTimePoint(String endPayTimePoint) {
        this.endPayTimePoint = endPayTimePoint;
    }

    public int getPayPoint() {
        return payPoint;
    }

    public void setPayPoint(int payPoint) {
        this.payPoint = payPoint;
    }

    public String getPsTime() {
        return psTime;
    }

    public void setPsTime(String psTime) {
        this.psTime = psTime;
    }

    /**
     * serviceReminderFlag is a String, not a boolean, so whatever text is set is kept as is.
     */
    public String getServiceReminderFlag() {
        return serviceReminderFlag;
    }

    public void setServiceReminderFlag(String serviceReminderFlag) {
        this.serviceReminderFlag = serviceReminderFlag;
    }


    public float getUse_ShippingFree_Coupon() {
        return use_ShippingFree_Coupon;
    }

    public void setUse_ShippingFree_Coupon(float use_ShippingFree_Coupon) {
        this.use_ShippingFree_Coupon = use_ShippingFree_Coupon;
    }
}
