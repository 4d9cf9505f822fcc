package com.vellanor.bean.pay;

import java.util.List;

/**
 * The user's balance for paying an order: which pay ways are allowed, the balance and the seconds
 * left to pay (0 = no limit).
 */
public class BalanceInfo {

    private List<String> allow;
    private float balance;
    private String balanceStr;
    private int expireSecond;

    public List<String> getAllow() {
        return allow;
    }

    public float getBalance() {
        return balance;
    }

    public String getBalanceStr() {
        return balanceStr;
    }

    public int getExpireSecond() {
        return expireSecond;
    }
}
