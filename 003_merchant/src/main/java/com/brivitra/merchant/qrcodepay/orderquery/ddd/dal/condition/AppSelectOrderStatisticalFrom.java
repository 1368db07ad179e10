/*
 * Holds a statistics filter: string pay time range, order number, code name, real name, note, and
 * Byte status and pay type.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.Data;

@Data
public class AppSelectOrderStatisticalFrom {
    private String payEndTime;

    private String orderNumber;

    private String qrcodeName;

    private String realname;

    private String payStartTime;

    private Byte status;

    private Byte payType;

    private String note;
}
