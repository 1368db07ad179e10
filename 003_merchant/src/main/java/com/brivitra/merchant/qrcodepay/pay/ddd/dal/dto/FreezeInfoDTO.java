package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import java.math.BigDecimal;
import java.util.Date;

import lombok.Data;

/**
 * An order's Alipay pre-authorisation (freeze), as the app shows it after freezing.
 */
@Data
public class FreezeInfoDTO {

    private Long orderId;

    private String orderNumber;

    private BigDecimal freezeAmount;

    private Date freezeTime;

    /** The freeze's state (OrderAuthorizationPay.Status code: 0 created, 1 frozen, 2 thawed, 3 failed, 4 completed). */
    private Byte status;

    private String outAuthOrderNumber;

    private String aliAuthOrderNumber;
}
