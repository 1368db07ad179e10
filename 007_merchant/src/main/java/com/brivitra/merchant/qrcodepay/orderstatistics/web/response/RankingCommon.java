/*
 * Carries a ranking query's filters: ranking type, ranking criterion, store id and page request.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

/**
 * 排行查询的条件: 排行类型, 排行依据, 门店与分页
 */
@Data
public class RankingCommon {

    private Byte type;
    private String ranking;
    private Long storeId;
    private Page page;
}
