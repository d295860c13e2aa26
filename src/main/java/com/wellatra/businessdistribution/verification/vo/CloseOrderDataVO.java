/*
 * Holds a count and a list of CloseOrderVO records, each set by its own setter; nothing here keeps
 * totalCount equal to the list's size, and the list is null until set.
 */
package com.wellatra.businessdistribution.verification.vo;

import com.wellatra.shopbusiness.vo.CloseOrderVO;

import java.util.List;

public class CloseOrderDataVO {

    private int totalCount;
    private List<CloseOrderVO> closeOrderList;

    public List<CloseOrderVO> getCloseOrderList() {
        return closeOrderList;
    }

    public void setCloseOrderList(List<CloseOrderVO> closeOrderVOList) {
        this.closeOrderList = closeOrderVOList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
