/*
 * Holds print search filters: a time range, a store, a code id, a store user and a Page for
 * paging.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 打印查询的条件
 */
@Data
public class AppSearchForm {

    private String startTime;
    private String endTime;
    private Long storeId;
    private Long qrcodeId;
    private Long storeUserId;
    private Page page;
}
