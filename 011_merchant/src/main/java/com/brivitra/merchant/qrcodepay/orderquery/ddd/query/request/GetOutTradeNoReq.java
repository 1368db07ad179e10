/*
 * Request carrying a payOrderNumber and an outTradeNo, with Lombok-generated accessors and both
 * constructors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-args constructor takes payOrderNumber first, then outTradeNo.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetOutTradeNoReq {

    //订单编号
    private PayOrderNumber payOrderNumber;

    //商户订单号
    private OutTradeNo outTradeNo;

}
