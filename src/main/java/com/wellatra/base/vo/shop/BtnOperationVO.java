package com.wellatra.base.vo.shop;

import java.util.HashMap;

/**
 * 订单/包裹上的一个操作按钮（btnJson 中的一项）。按钮的字段值如 "delivery"(可送货)、
 * "packDelivery"(拆单送货)、"express"(物流跟踪) 表示它的操作, 字段名不限。
 */
public class BtnOperationVO extends HashMap<String, Object> {

    public boolean isOperation(String operation) {
        return containsValue(operation);
    }
}
