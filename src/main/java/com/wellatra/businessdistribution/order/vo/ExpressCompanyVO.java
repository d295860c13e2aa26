/*
 * Holds one delivery company's display name and identifier, set through the constructor; getters
 * pass each through StringUtils.nullToEmpty.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.StringUtils;

import java.io.Serializable;

/**
 * description：物流公司
 *
 */
public class ExpressCompanyVO implements Serializable {
	private String expressName;//	String	Y	物流公司名称
	private String name;//	String	Y	物流公司标识
	private Integer isDefault;//	Integer	Y	是否默认 1：默认（isDefault返回1时是默认） 	其它表示非默认


	/**
	 * The only way to set the fields; isDefault keeps its default null.
	 */
	public ExpressCompanyVO(String expressName,String name){
		this.expressName=expressName;
		this.name=name;
	}


	public String getExpressName() {
		return StringUtils.nullToEmpty(expressName).toString();
	}

	public String getName() {
		return StringUtils.nullToEmpty(name).toString();
	}
}
