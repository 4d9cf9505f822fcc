/*
 * Wraps one string id, set through the constructor, with no accessor.
 */
package com.vellanor.bean.base;

public class ID {
	
	private String id;

	public ID(String id) {
		this.id = id;
	}
	
}
