/*
 * Holds an account's balance figures and withdrawal-related flags as a plain serializable bean.
 * Each field is read and written only through its paired getter and setter, with no validation and
 * no derived values.
 */
package com.vellanor.bean.home;

import java.io.Serializable;

public class AccountBalance implements Serializable {

    /**
     * Stored as a float, so amounts carry binary rounding. There is no range check, so negative
     * values are kept as set.
     */
    private float balance;
    /**
     * Defaults to false until setAllow is called.
     */
    private boolean allow;
    /**
     * 已提现次数
     */
    private int withDrawalsCount;
    /**
     * 提现额度
     */
    private float withdrawQuota;
    /**
     * 提现账户密码是否已经设置
     */
    private boolean pwdSetted;


    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public int getWithDrawalsCount() {
        return withDrawalsCount;
    }

    public void setWithDrawalsCount(int withDrawalsCount) {
        this.withDrawalsCount = withDrawalsCount;
    }

    public float getWithdrawQuota() {
        return withdrawQuota;
    }

    public void setWithdrawQuota(float withdrawQuota) {
        this.withdrawQuota = withdrawQuota;
    }

    public boolean isPwdSetted() {
        return pwdSetted;
    }

    public void setPwdSetted(boolean pwdSetted) {
        this.pwdSetted = pwdSetted;
    }
}
