package com.vellanor.bean.order;

import java.io.Serializable;
import java.util.List;

/**
 * Wraps a list of OrderStatusInfo, stored and returned by reference, null until set.
 */
public class OrderStatusData implements Serializable{
    private List<OrderStatusInfo> data;

    public List<OrderStatusInfo> getData() {
        return data;
    }

    public void setData(List<OrderStatusInfo> data) {
        this.data = data;
    }
    
}
