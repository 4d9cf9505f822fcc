/*
 * Pairs a list of deal id and count entries with a type string. The list is stored as given, so it
 * is null until it is set.
 */
package com.vellanor.bean.cook;

import java.util.List;

public class BuyTogetherBean {
    private List<OdCartDealSimple> odCartDealSimples;
    private String type;

    public List<OdCartDealSimple> getOdCartDealSimples() {
        return odCartDealSimples;
    }

    public void setOdCartDealSimples(List<OdCartDealSimple> odCartDealSimples) {
        this.odCartDealSimples = odCartDealSimples;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
