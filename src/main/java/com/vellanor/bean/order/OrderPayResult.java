/*
 * Holds whether an order may be paid, its amount and id, and the end of its payment window. The
 * two time values are kept as strings and are not parsed or checked here.
 */
package com.vellanor.bean.order;

import com.vellanor.bean.base.SupperResult;

public class OrderPayResult extends SupperResult{

    private static final long serialVersionUID = 1L;
    private boolean allowPayStatus;// 能否支付
    private String payEndTime; //支付结束的时间
    /**
     * An int with no unit stated here; nothing in this class relates it to the two time strings.
     */
    private int payBufferTime;//给予客户支付的缓冲时间
    private String endPayTimePoint;//支付到最大时间点 终止时间

    private float payAmount;//支付价格
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    public boolean isAllowPayStatus() {
        return allowPayStatus;
    }
    public void setAllowPayStatus(boolean allowPayStatus) {
        this.allowPayStatus = allowPayStatus;
    }
    public String getPayEndTime() {
        return payEndTime;
    }
    public void setPayEndTime(String payEndTime) {
        this.payEndTime = payEndTime;
    }
    public int getPayBufferTime() {
        return payBufferTime;
    }
    public void setPayBufferTime(int payBufferTime) {
        this.payBufferTime = payBufferTime;
    }
    public String getEndPayTimePoint() {
        return endPayTimePoint;
    }
    public void setEndPayTimePoint(String endPayTimePoint) {
        this.endPayTimePoint = endPayTimePoint;
    }
    public float getPayAmount() {
        return payAmount;
    }
    public void setPayAmount(float payAmount) {
        this.payAmount = payAmount;
    }
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

}
