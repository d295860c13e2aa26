/*
 * Reads a page name and view count from one JSON object. pvProcess is not set by buildFromJson and
 * stays 0.0f after it, and a null object leaves pageName null and pv at 0.
 */
package com.wellatra.shopbusiness.vo;

import com.wellatra.base.vo.BaseVO;

import org.json.JSONObject;

/**
 * 商品访问量排行
 */
public class PageBrowseRankVO extends BaseVO {
    /**
     * 商品名称
     */
    public String pageName;

    /**
     * 页面访问量
     */
    public long pv;

    /**
     * 占比 85.8
     */
    public float pvProcess;

    public static PageBrowseRankVO buildFromJson(JSONObject jsonObject) {
        PageBrowseRankVO vo = new PageBrowseRankVO();
        if (jsonObject != null) {
            vo.pageName = jsonObject.optString("pageName");
            vo.pv = jsonObject.optLong("pv");
        }
        return vo;
    }
}
