/*
 * Declares a Serializable type with no fields or methods of its own.
 */
package com.wellatra.businessdistribution.verification.vo;

import java.io.Serializable;

public class ShopOrderDetailDataVO implements Serializable {
}
