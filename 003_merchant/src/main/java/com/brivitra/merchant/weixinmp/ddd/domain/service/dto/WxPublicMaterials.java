/*
 * One news material entry: its media id and its parsed content.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.service.dto;

import lombok.Data;

import java.util.Date;

@Data
public class WxPublicMaterials {

    private String media_id;

    private MaterialContent content;

    private Date update_time;

}
