/*
 * Carries filter values for a list query as nullable wrapper fields, with Lombok @Data generating
 * accessors, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.condition;

import lombok.Data;

import java.util.Date;

@Data
public class FreezeListCondition {
    private Long merchantId;
    private Long storeId;
    private Long merchantUserId;
    private String authNo;
    private String orderNumber;
    private String note;
    private Byte status;
    private Byte payEntry;
    /**
     * The start and end times are independent fields, and nothing here checks their order.
     */
    private Date payStartTime;
    private Date payEndTime;
}
