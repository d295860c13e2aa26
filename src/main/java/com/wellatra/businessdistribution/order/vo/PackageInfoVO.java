package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;

/**
 * description：物流信息
 *
 */
public class PackageInfoVO implements Serializable{

	/**收货人姓名*/
	private String consigneeName;

	/**收货人手机号*/
	private String consigneeTel;

	/**收货地址*/
	private String consigneeAddress;

}
