/*
 * Holds one refund record sent as JSON; Lombok @Data adds accessors, and any field left null is
 * omitted from the output.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import java.util.Date;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RefundOrderResponse {


    private String refundOrderNumber;//退款单号
    private Date refundTime;//退款时间
    private Double refundAmount;//退款金额
    private String refunder;//退款人
    private String status;//退款状态
}
