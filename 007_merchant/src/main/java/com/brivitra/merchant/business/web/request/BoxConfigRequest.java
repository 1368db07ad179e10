/*
 * Carries a name filter and paging settings for listing box configurations.
 */
package com.brivitra.merchant.business.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 盒子配置列表的请求参数
 */
@Data
public class BoxConfigRequest {

    private String name;
    private Page page;
}
