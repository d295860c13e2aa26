/*
 * Holds one page of closed orders together with a total count; the count is set on its own and is
 * not derived from the list size.
 */
package com.wellatra.shopbusiness.vo;

import java.util.List;

public class CloseOrderDataVO {

    /**
     * Reads 0 until setTotalCount is called.
     */
    private int totalCount;

    private List<CloseOrderVO> closeOrderList;

    public List<CloseOrderVO> getCloseOrderList()
    {
        return closeOrderList;
    }

    public void setCloseOrderList(List<CloseOrderVO> closeOrderVOList)
    {
        this.closeOrderList=closeOrderVOList;
    }

    public int getTotalCount()
    {
        return totalCount;
    }

    public void setTotalCount(int iTotalCount)
    {
        this.totalCount=iTotalCount;
    }

}
