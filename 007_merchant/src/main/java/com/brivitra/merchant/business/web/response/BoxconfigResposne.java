package com.brivitra.merchant.business.web.response;

import com.brivitra.publicconfig.response.ClientBoxConfigList;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 盒子配置列表中的一项, as the public config service gives it.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BoxconfigResposne extends ClientBoxConfigList {
}
