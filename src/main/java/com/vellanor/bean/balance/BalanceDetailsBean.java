/*
 * Carries one balance-change record as public serializable fields. Amounts and the resulting
 * balance are kept as strings, so callers must parse them before doing arithmetic.
 */
package com.vellanor.bean.balance;

import java.io.Serializable;

public class BalanceDetailsBean implements Serializable {
    public int id;// 记录id，
    public String orderno; //订单号，
    public String amount;// 明细收入（支出）金额，
    // <=0 支出， >0 收入
    public String changedAmount; //最终的账户余额，
    public String pay_way; //支付类型编号
    public String time; //表示时间，格式 yyyy-MM-dd HH:mm（比如 2017-02-18 08:24），
    public boolean isRead;//是否已读
    public String desc;//说明
    public String pay_way_status;//余额来源标示

    /**
     * Prints every field in declaration order, quoting the string ones; it is meant only for
     * display or logging.
     */
    @Override
    public String toString() {
        return "BalanceDetailsBean{" +
                "id=" + id +
                ", orderno='" + orderno + '\'' +
                ", amount='" + amount + '\'' +
                ", changedAmount='" + changedAmount + '\'' +
                ", pay_way='" + pay_way + '\'' +
                ", time='" + time + '\'' +
                ", isRead=" + isRead +
                ", desc='" + desc + '\'' +
                ", pay_way_status='" + pay_way_status + '\'' +
                '}';
    }
}
