/*
 * Holds one prepay id string, exposed as a public field with no accessors.
 */
package com.vellanor.bean.pay;

public class BalancePrepareInfo {
    public String prepayId;
}
