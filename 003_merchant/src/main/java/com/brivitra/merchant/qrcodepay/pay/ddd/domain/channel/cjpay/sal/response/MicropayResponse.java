/*
 * Micropay result: status, transaction number and pay time as strings, three fees, and a list of
 * fund bill entries.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.response;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.FundBillRes;
import java.math.BigDecimal;
import java.util.List;
import lombok.Data;

@Data
public class MicropayResponse {
    private String status;

    private String transactionNumber;

    private String payTime;

    private BigDecimal discountFee;

    private BigDecimal paidInFee;

    private BigDecimal realPayFee;

    /**
     * Stays null until set, because Lombok supplies no default list.
     */
    private List<FundBillRes> fundBillList;
}
