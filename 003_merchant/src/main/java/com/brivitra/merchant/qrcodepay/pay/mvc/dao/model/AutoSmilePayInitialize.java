/*
 * Lombok @Data holder for an initialization record. It ties an order, an authorization-pay id and
 * a freeze id to device, store, certificate and phone details and a zimId.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoSmilePayInitialize {
    private Long id;

    private Long orderId;

    private Date updateTime;

    private Long orderAuthorizationPayId;

    private Long freezeId;

    private BigDecimal totalAmount;

    private String deviceNum;

    private String certNo;

    private String certName;

    private String bizType;

    private String storeCode;

    private String alipayStoreCode;

    private String phoneNumber;

    private String scene;

    private String zimId;

    private Date createTime;
}
