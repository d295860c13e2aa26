/*
 * Serializable holder for one SKU's description, current price, original price and stock, each set
 * and read through accessors.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;

public class CommondityStockPriceVO implements Serializable {
	
	private Long id; 
    private String goodsSKUInfo; 
    //现价
    private double price; 
    //原价
    private double marketPrice; 
    //库存
    private Long store; 
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getGoodsSKUInfo() {
		return goodsSKUInfo;
	}
	public void setGoodsSKUInfo(String goodsSKUInfo) {
		this.goodsSKUInfo = goodsSKUInfo;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public Long getStore() {
		// Maps a null stock to 0L, so callers can unbox the result without a null check; the field
		// itself stays null.
		return store == null ? 0L:store;
	}
	public void setStore(Long store) {
		this.store = store;
	}


}
