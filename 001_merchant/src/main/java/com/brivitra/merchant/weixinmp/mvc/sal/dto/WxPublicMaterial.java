/*
 * Pairs a media_id with its MaterialContent and an update time.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.dto;

import lombok.Data;

import java.util.Date;

@Data
public class WxPublicMaterial {
	
	private String media_id;
	
	private MaterialContent content;
	
	private Date update_time;
}
