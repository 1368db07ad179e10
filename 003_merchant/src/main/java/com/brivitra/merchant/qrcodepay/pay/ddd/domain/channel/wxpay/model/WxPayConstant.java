package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import org.apache.commons.lang3.StringUtils;

/**
 * 微信交易状态与错误码
 */
public class WxPayConstant {

    /**
     * The error code under which the message of a trade status is kept (the errors table is keyed
     * by the channel's own codes): the status itself, or QUERY_NULL when the channel gave none.
     */
    public static String getCodeByTradeStatus(String tradeStatus) {
        return StringUtils.isBlank(tradeStatus) ? "QUERY_NULL" : tradeStatus;
    }
}
