package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * 翼支付
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BestPayOrderResponse {

    /** 订单号 */
    private Long orderId;
    /** 上游交易流水号 */
    private String upTranSeq;
    /** 支付金额 */
    private String orderAmt;

}
