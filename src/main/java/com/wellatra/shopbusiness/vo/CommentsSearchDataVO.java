/*
 * Pairs a list of commodity search results for comments with a total count; neither value is
 * computed here.
 */
package com.wellatra.shopbusiness.vo;

import java.util.List;

public class CommentsSearchDataVO {


	/**
	 * Primitive int, so it reads 0 until set, unlike the Long count in CommentsDataVO.
	 */
	private int totalCount;

	/**
	 * Stays null until setCommentsSearchCommondityList is called.
	 */
	private List<CommentsSearchCommondityVO> commentsSearchCommondityList;

	public List<CommentsSearchCommondityVO> getCommentsSearchCommondityList(){

		return commentsSearchCommondityList;
	}

	public void setCommentsSearchCommondityList(List<CommentsSearchCommondityVO> commentsSearchCommondityVOList){

		this.commentsSearchCommondityList=commentsSearchCommondityVOList;
	}

	public int getTotalCount(){

		return totalCount;
	}

	public void setTotalCount(int iTotalCount){

		this.totalCount=iTotalCount;
	}

}
