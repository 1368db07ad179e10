/*
 * One fund bill entry, its type and amount, with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class FundBillRes {
    private CjFundBillCalculate.FundBillTypeEnum type;

    private BigDecimal amount;
}
