package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.business.ddd.dal.dto.PlugInListDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 插件列表中的一个插件, as the query gives it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PlugInListResponse extends PlugInListDTO {
}
