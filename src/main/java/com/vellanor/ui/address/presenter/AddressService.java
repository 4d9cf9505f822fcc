/*
 * Declares an empty interface with no methods in the address presenter package.
 */
package com.vellanor.ui.address.presenter;

public interface AddressService {
}
