/*
 * Input to PreAuthPay.pay and PreAuthService.pay; appid and out trade number arrive as domain
 * value types rather than strings, and the amount as BigDecimal.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class PayCommand {
    private Long id;

    private Appid appid;

    private OutTradeNo outTradeNo;

    private Long searchIndex;

    private BigDecimal amount;
}
