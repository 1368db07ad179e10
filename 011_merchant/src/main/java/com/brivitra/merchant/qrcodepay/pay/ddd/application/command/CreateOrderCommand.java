/*
 * Holds the request fields for creating a payment order, with Lombok's @Data generating the
 * getters, setters, equals, hashCode and toString. The javax.validation annotations only declare
 * rules and take effect only when a validator checks the object.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class CreateOrderCommand {

    private Byte createOrderMode;

    /**
     * Type, entry and terminal are Byte codes that must be present, while createOrderMode above
     * may be null.
     */
    @NotNull
    private Byte payType;

    @NotNull
    private Byte payEntry;

    @NotNull
    private Byte payTerminal;

    private Long merchantId;

    private Long merchantUserId;

    private Long qrcodeId;

    private Long storeId;

    private Long storeUserId;

    private String body;

    private String authCode;

    @DecimalMax("99999999.99")
    @DecimalMin("0.01")
    @NotNull
    private BigDecimal totalFee;

    /**
     * Bounded the same way as totalFee but checked on its own, so nothing here requires the two
     * amounts to match.
     */
    @DecimalMax("99999999.99")
    @DecimalMin("0.01")
    @NotNull
    private BigDecimal transactionFee;

    /**
     * Only its presence is checked, not its format.
     */
    @NotNull
    private String spbillCreateIp;

    private String payerId;

    private String subAppid;

    private String subOpenId;

    private String goodsTag;

    private String detail;

    private String attach;

    private String note;

    private Long orderId;

    private String orderNumber;

    private String outOrderNumber;

    private String appid;

    private Integer ledgerType;

    private String ledgerContent;

    // read by 003 PayApplication.createOrder, copied by name from the MyBank and Lakala poly commands
    private String orderNum;

    private String merchantOpenId;

    private Long memberId;

    /**
     * A text amount, separate from the BigDecimal fees and outside their bounds.
     */
    private String txnAmt;

    private String subPayChannel;

    private String paymentChannel;
}
