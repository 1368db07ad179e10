package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class FacePayCommand {
    private Long merchantUserId;

    private Long authCode;

    private Object payType;

    private Integer payTerminal;

    private Integer attach;

    private Object searchIndex;

    private Object openid;

    private Object faceCode;

    private String orderNumber;

    private String ftoken;

    private BigDecimal realPayAmount;

    private Object amount;

    private Object codeType;

    private Long merchantId;

    private Object storeId;

    private Object deviceId;
}
