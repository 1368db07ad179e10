package com.brivitra.merchant.qrcodepay.orderquery.web.response;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.BoxNewDTO;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 盒子的当日新订单: the order as listed, with its status and pay entry as text.
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BoxDayNewOrderlistResponse extends BoxNewDTO {

    private String statusText;
    private String payEntryText;
}
