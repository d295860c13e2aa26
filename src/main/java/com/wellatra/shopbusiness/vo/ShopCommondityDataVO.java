/*
 * Plain holder for a list of commodities and their total count, with no parsing of its own.
 * getTotalCount never returns null, while getCommodities may.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.CcommondityVO;

import java.util.List;

public class ShopCommondityDataVO {
    private Long totalCount;
    private List<CcommondityVO> commodities;

    /**
     * 获取商品列表
     * @return
     */
    public List<CcommondityVO> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<CcommondityVO> commondityVOList) {
        this.commodities = commondityVOList;
    }

    public Long getTotalCount() {
        // A null count is replaced by 0 and stored, so after the first call the field itself is no
        // longer null.
        if(totalCount == null){
            totalCount = 0l;
        }
        return totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }
}
