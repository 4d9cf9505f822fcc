package com.vellanor.bean.balance;

/**
 * 充值配置
 */
public class BalanceRechargeBean {
    /**
     * 充值信息id
     */
    public int id;
    /**
     * 充值金额
     */
    public float rechargeMoney;
    /**
     * 充值赠送金额
     */
    public float giftMoney;
    /**
     * 充值活动说明
     */
    public String rechargeDesc;
    /**
     * 充值赠送是否打开
     */
    public boolean giftState;
}
