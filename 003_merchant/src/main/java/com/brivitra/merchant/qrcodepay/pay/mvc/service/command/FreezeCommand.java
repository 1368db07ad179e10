/*
 * Carries the inputs of a freeze request. Its Bean Validation constraints take effect only when a
 * validator checks the object. Lombok supplies both constructors, and the all-args one takes the
 * fields in declaration order.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FreezeCommand {

    private String authCode;

    private String faceCode;

    private String openid;

    private String orderNumber;

    /**
     * Both bounds are inclusive, so 0.01 and 999999.99 pass, while 0.00, 1000000.00 or a missing
     * value fail validation.
     */
    @NotNull
    @DecimalMin("0.01")
    @DecimalMax("999999.99")
    private BigDecimal totalFee;

    @NotNull
    private Long merchantUserId;

    private String terminalParams;

    private String zimId;

    private Integer channel;

    private PayType payType;

    private PayEntry payEntry;

    private String fToken;

}
