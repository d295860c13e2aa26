/*
 * Holds one commodity's name and default image together with its list of per-SKU price and stock
 * entries, all filled through setters.
 */
package com.wellatra.shopbusiness.vo;

import java.util.List;

public class CommondityStockPriceDataVO {

    private Long id;

    private String name;

    private String defaultImg;

    /**
     * Each entry is a CommondityStockPriceVO. The list stays null until the setter is called, and
     * the setter stores the list it is given without copying it.
     */
    private List<CommondityStockPriceVO> commondityStockPriceList;

    public List<CommondityStockPriceVO> getCommondityStockPriceList()
    {
        return commondityStockPriceList;
    }

    public void setCommondityStockPriceList(List<CommondityStockPriceVO> commondityStockPriceVOList)
    {
        this.commondityStockPriceList=commondityStockPriceVOList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(String defaultImg) {
        this.defaultImg = defaultImg;
    }
}
