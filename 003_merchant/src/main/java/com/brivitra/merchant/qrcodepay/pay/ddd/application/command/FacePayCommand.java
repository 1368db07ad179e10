/*
 * Bundles one face-pay request's inputs: merchant user, merchant, store and device ids, authCode,
 * openid, faceCode and ftoken, a PayType and payTerminal, the order number, searchIndex, attach,
 * and two BigDecimal amounts; codeType is an untyped Object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.domain.shared.model.PayType;
import java.math.BigDecimal;
import lombok.Data;

@Data
public class FacePayCommand {
    private Long merchantUserId;

    private String authCode;

    private PayType payType;

    private Integer payTerminal;

    private String attach;

    private Long searchIndex;

    private String openid;

    private String faceCode;

    private String orderNumber;

    private String ftoken;

    private BigDecimal realPayAmount;

    private BigDecimal amount;

    private Object codeType;

    private Long merchantId;

    private Long storeId;

    private String deviceId;
}
