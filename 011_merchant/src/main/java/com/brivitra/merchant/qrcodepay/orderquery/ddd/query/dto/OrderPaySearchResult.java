/*
 * Holds one page of order-payment records together with its paging details and a statistics
 * summary. Lombok generates the accessors, a no-argument constructor and an all-argument
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayInfo;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.ValidOrderPayStatisticsResult;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderPaySearchResult {
    /**
     * The all-argument constructor takes its parameters in field order: page, orders, statistics.
     */
    private Page page;
    private List<OrderPayInfo> orders;
    private ValidOrderPayStatisticsResult statisticsResult;


}
