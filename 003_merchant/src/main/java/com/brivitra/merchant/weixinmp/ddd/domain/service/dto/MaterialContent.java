/*
 * Holds a news material's article list together with its create and update times.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.dto;

import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
public class MaterialContent {

    private List<MaterialInfo> news_item;

    private Date create_time;

    private Date update_time;

}
