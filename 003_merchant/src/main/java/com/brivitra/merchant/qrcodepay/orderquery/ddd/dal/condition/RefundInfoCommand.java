package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class RefundInfoCommand {
    private Long merchantId;

    private Object outTradeNo;

    private Object tradeId;
}
