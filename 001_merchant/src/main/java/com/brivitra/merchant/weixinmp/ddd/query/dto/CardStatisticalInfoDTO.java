/*
 * Holds card statistics, with paired counts and distinct-user totals per action, plus a time
 * label.
 */
package com.brivitra.merchant.weixinmp.ddd.query.dto;

import lombok.Data;

@Data
public class CardStatisticalInfoDTO {
	
	/**
	 * 浏览次数
	 */
	private Integer viewCnt =0;
	/**
	 * 浏览人数
	 */
	private Integer viewUser =0;
	/**
	 * 领取次数
	 */
	private Integer receiveCnt=0;
	/**
	 * 领取人数
	 */
	private Integer receiveUser=0;
	/**
	 * 核销次数
	 */
	private Integer verifyCnt=0;
	/**
	 * 核销人数
	 */
	private Integer verifyUser=0;
	/**
	 * 转增次数
	 */
	private Integer givenCnt=0;
	/**
	 * 转增人数
	 */
	private Integer givenUser=0;
	/**
	 * 过期次数
	 */
	private Integer expireCnt=0;
	/**
	 * 过期人数
	 */
	private Integer expireUser=0;
	
	/**
	 * Kept as a String.
	 */
	private String statisticalTime;
	
	
}
