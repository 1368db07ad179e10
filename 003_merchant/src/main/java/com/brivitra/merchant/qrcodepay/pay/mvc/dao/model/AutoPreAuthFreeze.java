/*
 * Mutable data holder with Lombok @Data accessors; most fields are boxed and may be null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoPreAuthFreeze {
    private Byte status;

    private String authNo;

    private Date updateTime;

    private String outAuthNo;

    private Long id;

    private BigDecimal amount;

    private String authCode;

    private Date freezeTime;

    private String note;

    private Long merchantUserId;

    private Long merchantId;

    private Byte payEntry;

    /**
     * Primitive byte, so it defaults to 0 and cannot be null, unlike the boxed Byte fields.
     */
    private byte payType;

    private Byte payTerminal;

    private Date createTime;
}
