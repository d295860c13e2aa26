/*
 * Builds the operation row shown under an unpacked package from an OrderPackageVO and tags it with
 * the operation item type.
 */
package com.wellatra.multipleshop.ordermanager.vo;

import com.wellatra.shopbusiness.vo.UnPackingVO;

/**
 * 包裹拆开后，显示的操作 item（发货、拆单发货、物流跟踪）
 */
public class UnPackingOperationVO extends UnPackingVO {
    private boolean needDelivery;
    private boolean needUnPackingDelivery;
    private boolean needLogistics;
    private OrderPackageVO gifPackageVO;

    /**
     * Reads the three flags once, at construction, so the row reflects the package at that moment;
     * the package itself is kept and returned by getGifPackageVO. A null package throws here.
     */
    public UnPackingOperationVO(OrderPackageVO gifPackageVO) {
        this.gifPackageVO = gifPackageVO;
        needDelivery = gifPackageVO.isNeedDelivery();
        needLogistics = gifPackageVO.isNeedLogistics();
        needUnPackingDelivery = gifPackageVO.isNeedUnPackingDelivery();
        itemType = PACKAGE_ITEM_TYPE_OPERATION;
    }

    public boolean isNeedDelivery() {
        return needDelivery;
    }

    public boolean isNeedUnPackingDelivery() {
        return needUnPackingDelivery;
    }

    public boolean isNeedLogistics() {
        return needLogistics;
    }

    public OrderPackageVO getGifPackageVO() {
        return gifPackageVO;
    }
}
