/*
 * Holds four account statistics counts as nullable Integers, with Lombok-generated accessors.
 */
package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import lombok.Data;

@Data
public class WxPublicStatistics {
	
	private Integer newUser;				//新增关注用户
	private Integer intPageReadCount;		//文章阅读-页阅读人数
	private Integer shareCount;				//文章阅读-分享次数
	private Integer cancleUser;				//新增取消关注用户数 
}
