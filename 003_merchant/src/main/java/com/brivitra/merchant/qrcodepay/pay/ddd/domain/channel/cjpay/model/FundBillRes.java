package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class FundBillRes {
    private Long type;

    private BigDecimal amount;
}
