package com.vellanor.bean.cook;

/**
 * One deal of a cookbook's "buy together" request.
 */
public class BuyProductInfoList {

}
