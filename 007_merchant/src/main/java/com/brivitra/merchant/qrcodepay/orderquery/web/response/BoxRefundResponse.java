package com.brivitra.merchant.qrcodepay.orderquery.web.response;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxOrderDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 盒子订单详情 (for a refund): the order, with its status and pay entry as text.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BoxRefundResponse extends BoxOrderDTO {

    private String statusText;
    private String payEntryText;
}
