/*
 * Builds an unpacking item of kind PACKAGE_ITEM_TYPE_OPERATION from a GifPackageVO, copying its
 * three delivery and logistics flags while keeping the package itself.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.shop.GifPackageVO;

/**
 * 礼包拆包后，显示的item
 */
public class UnPackingOperationVO extends UnPackingVO {
    private boolean needDelivery;
    private boolean needUnPackingDelivery;
    private boolean needLogistics;
    private GifPackageVO gifPackageVO;

    /**
     * The argument is dereferenced at once, so a null package throws NullPointerException. The
     * flags are copied, so later changes to the package do not reach them.
     */
    public UnPackingOperationVO(GifPackageVO gifPackageVO) {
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


    public GifPackageVO getGifPackageVO() {
        return gifPackageVO;
    }
}
