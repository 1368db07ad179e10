/*
 * Holds a smaller set of FacePaySaveCommand's fields: order, store and merchant ids, order and pay
 * amounts, and payType.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class FacePaySavePreCommand {
    private Long orderId;

    private Long storeId;

    private Long merchantId;

    private BigDecimal orderAmount;

    private BigDecimal payAmount;

    private Integer payType;
}
