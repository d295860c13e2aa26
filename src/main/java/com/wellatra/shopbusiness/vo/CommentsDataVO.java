/*
 * Pairs a list of comments with their total count; both are set and read through plain accessors.
 */
package com.wellatra.shopbusiness.vo;

import java.util.List;

public class CommentsDataVO {


	/**
	 * Boxed Long, so getTotalCount returns null until it is set, and unboxing that result throws.
	 */
	private Long totalCount;

	private List<CommentsVO> commentsList;

	public List<CommentsVO> getCommentsList(){

		return commentsList;
	}

	public void setCommentsList(List<CommentsVO> commentsVOList){

		this.commentsList=commentsVOList;
	}

	public Long getTotalCount(){

		return totalCount;
	}

	public void setTotalCount(Long iTotalCount){

		this.totalCount=iTotalCount;
	}

}
