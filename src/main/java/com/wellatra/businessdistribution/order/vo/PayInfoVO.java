package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * description：支付信息
 *
 */
public class PayInfoVO implements Serializable{

	/**支付时间（字符串格式）*/
	private String payTime;

	/**商家实收*/
	private BigDecimal payAmount;

	/**第三方支付单号*/
	private String tradeNo;

	/**支付方式*/
	private String paymentName;

	/**实付金额*/
	private BigDecimal realAmount;

}
