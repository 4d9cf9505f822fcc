package com.vellanor.bean.other;

/**
 * 区
 */
public class DistrictModel{
	  
	/**
	 * Public field, null until assigned.
	 */
	public String  name;//名称
}
