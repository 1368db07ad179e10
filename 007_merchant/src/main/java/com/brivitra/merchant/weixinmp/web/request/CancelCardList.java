/*
 * Filters a redemption-record query by code type, start and end time as strings, name and page.
 */
package com.brivitra.merchant.weixinmp.web.request;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 核销记录的查询条件
 */
@Data
public class CancelCardList {

    private Byte codeType;
    private String startTime;
    private String endTime;
    private String name;
    private Page page;
}
