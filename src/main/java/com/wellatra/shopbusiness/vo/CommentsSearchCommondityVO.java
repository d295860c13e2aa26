/*
 * Groups one commodity with its comment count and its parsed comments, read-only after parsing.
 */
package com.wellatra.shopbusiness.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One commodity of evaluationService/API/queryByGoods with its comment count and comments.
 */
public class CommentsSearchCommondityVO implements Serializable {
    /**
     * Boxed, so it is null when absent, unlike count, which falls back to 0. count is stored on
     * its own and need not match evaluationList's size.
     */
    private Long goodsId;
    private String goodsName;
    private String goodsImg;
    private int count;
    private List<CommentsVO> evaluationList;

    public Long getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public int getCount() {
        return count;
    }

    public List<CommentsVO> getEvaluationList() {
        return evaluationList;
    }
}
