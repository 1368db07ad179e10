/*
 * Pairs a poly URL with a JSON parameter string; Lombok adds accessors and an all-args
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * LBF支付所需参数
 */
@Data
@AllArgsConstructor
public class LBFPay {

    private String polyUrl;

    private String paramsJson;
}
