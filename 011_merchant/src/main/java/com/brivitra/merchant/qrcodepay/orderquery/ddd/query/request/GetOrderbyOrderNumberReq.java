/*
 * Lookup request carrying a payOrderNumber, an outTradeNo and a merchant id.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.request;

import com.brivitra.merchant.foundation.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok adds accessors, equals, hashCode, toString and both constructors; the all-args
 * constructor takes the three fields in declared order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class GetOrderbyOrderNumberReq {

    //订单编号
    private PayOrderNumber payOrderNumber;

    //商户订单号
    private OutTradeNo outTradeNo;

    //商户id
    private MerchantId merchantId;
}
