package com.brivitra.merchant.qrcodepay.orderquery.web.response;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxOrderDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 盒子订单列表中的一笔订单, with its status and pay entry as text.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BoxOrderResponse extends BoxOrderDTO {

    private String statusText;
    private String payEntryText;
}
