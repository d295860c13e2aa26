package com.wellatra.businessdistribution.order.vo;

import java.io.Serializable;

/**
 * description：顾客信息
 *
 */
public class CustomerInfoVO implements Serializable {

}
