/*
 * Summary row closing an order's goods rows, read by OrderVO from the order-level JSON rather than
 * a goods entry.
 */
package com.wellatra.businessdistribution.order.vo;

import com.wellatra.base.utils.BigDecimalUtils;
import com.wellatra.base.utils.StringUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

/**
 * description：订单属性
 *
 */
public class OrderPropertyVO extends OrderBaseVO{

	/**订单实付金额*/
	private BigDecimal realAmount;

	/**物流费用*/
	private BigDecimal deliveryFee;

	/**配送方式*/
	private String distributionType;

	/**支付方式*/
	private String paymentName;

	public OrderPropertyVO(JSONObject propertyJs){
		// The list adapter draws type 4 as the summary row.
		itemViewType = 4;
		if(propertyJs != null){
			// Missing amounts become 0 through the optDouble default; new BigDecimal(double) keeps
			// the exact binary value, so 0.1 becomes
			// 0.1000000000000000055511151231257827021181583404541015625 until the getter
			// normalises it.
			realAmount = new BigDecimal(propertyJs.optDouble("realAmount", 0));
			deliveryFee = new BigDecimal(propertyJs.optDouble("deliveryFee", 0));
			// optString gives an empty string for a missing key.
			distributionType = propertyJs.optString("distributionType");
			paymentName = propertyJs.optString("paymentName");
		}
	}

	public BigDecimal getRealAmount() {
		return BigDecimalUtils.normalizeMoney(realAmount);
	}

	public BigDecimal getDeliveryFee() {
		return BigDecimalUtils.normalizeMoney(deliveryFee);
	}

	public String getDistributionType() {
		return StringUtils.nullToEmpty(distributionType).toString();
	}

	public String getPaymentName() {
		return StringUtils.nullToEmpty(paymentName).toString();
	}


}
