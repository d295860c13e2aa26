package com.wellatra.multipleshop.ordermanager.vo;

import java.io.Serializable;

/**
 * Has no fields. OrderDetailDataVO holds com.wellatra.base.vo.shop.CustomerInfoVO, not this class.
 */
public class CustomerInfoVO implements Serializable {
}
