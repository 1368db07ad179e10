/*
 * Request for a bookkeeping payment; bean validation rejects a missing amount or payment type,
 * while the note may be null.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import java.math.BigDecimal;
import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 记账收款的请求参数
 */
@Data
public class AccountPayRequest {

    @NotNull(message = "金额不能为空")
    private BigDecimal totalFee;
    @NotNull(message = "收款方式不能为空")
    private Byte type;
    private String note;
}
