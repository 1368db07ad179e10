/*
 * Lombok data holder; only metaInfo and payAmount are typed, the other three values are plain
 * Object.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AliFacePayInitializeCommand {
    private String metaInfo;

    private BigDecimal payAmount;

    private Object bizType;

    private Object certNo;

    private Object certName;
}
