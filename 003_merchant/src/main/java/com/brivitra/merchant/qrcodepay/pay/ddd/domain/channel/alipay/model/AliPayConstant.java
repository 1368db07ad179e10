package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import org.apache.commons.lang3.StringUtils;

/**
 * 支付宝交易状态与错误码
 */
public class AliPayConstant {

    /**
     * The error code under which the message of a trade status is kept (the errors table is keyed
     * by the channel's own codes): the status itself, or QUERY_NULL when the channel gave none.
     */
    public static String getCodeByTradeStatus(String tradeStatus) {
        return StringUtils.isBlank(tradeStatus) ? "QUERY_NULL" : tradeStatus;
    }
}
