/*
 * Bundles one order's payment detail, its channel-specific order records and its refunds into a
 * single result, with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderPayDetailDTO;
import lombok.Data;

import java.util.List;

@Data
public class OrderDetailDTO {

    private OrderPayDetailDTO orderPayDetailDTO;

    private ALiOrderDTO aLiOrderDTO;

    private WxOrderDTO wxOrderDTO;

    private OrderBestPayDTO bestPayDTO;

    /**
     * Refunds made against this order; null until set.
     */
    private List<RefundOrderDTO> refundOrderDTOS;
}
