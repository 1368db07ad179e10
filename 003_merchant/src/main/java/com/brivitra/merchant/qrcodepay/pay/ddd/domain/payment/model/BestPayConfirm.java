package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class BestPayConfirm {
    private Object retncode;

    private BigDecimal orderamount;
}
