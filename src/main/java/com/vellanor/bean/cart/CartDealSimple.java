/*
 * Identifies one cart deal by id together with its spec and gift lists. Equality and hashing
 * depend on the id alone.
 */
package com.vellanor.bean.cart;

import com.vellanor.bean.gift.GiftDealSimple;

import java.io.Serializable;
import java.util.List;

public class CartDealSimple implements Serializable {
	private int id;//dealid
	private List<CartSpecSimple> cartSpecSimples;

	private List<GiftDealSimple> giftDealSimples;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<GiftDealSimple> getGiftDealSimples() {
		return giftDealSimples;
	}

	public void setGiftDealSimples(List<GiftDealSimple> giftDealSimples) {
		this.giftDealSimples = giftDealSimples;
	}

	/**
	 * Compares ids only and ignores both lists; a null argument is cast to null and returns false.
	 */
	@Override
	public boolean equals(Object o) {
		CartDealSimple s = (CartDealSimple) o;
		if(s == null){
			return false;
		}
		if(getId() == s.getId()){
			return true;
		}
		return false;
	}

	/**
	 * Returns the id itself, so equal objects, which share an id, always hash alike.
	 */
	@Override
	public int hashCode() {
		return id;
	}

	public List<CartSpecSimple> getCartSpecSimples() {
		return cartSpecSimples;
	}

	public void setCartSpecSimples(List<CartSpecSimple> cartSpecSimples) {
		this.cartSpecSimples = cartSpecSimples;
	}
}
