package com.vellanor.bean.group;

import com.vellanor.bean.address.Address;
import java.io.Serializable;

/**
 * The buyer's side of a group order: delivery address, balance and whether a pay password is set.
 */
public class GroupUser implements Serializable {

    private static final long serialVersionUID = 1L;

    private Address address;
    private String balance;
    private boolean hasPayPassword;

    public Address getAddress() {
        return address;
    }

    public String getBalance() {
        return balance;
    }

    public boolean isHasPayPassword() {
        return hasPayPassword;
    }
}
