/*
 * Content of a material: its news items as MaterialInfo entries plus create and update times.
 */
package com.brivitra.merchant.weixinmp.mvc.sal.dto;

import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.MaterialInfo;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class MaterialContent {
	
	private List<MaterialInfo> news_item;
	
	private Date create_time;
	
	private Date update_time;
}
