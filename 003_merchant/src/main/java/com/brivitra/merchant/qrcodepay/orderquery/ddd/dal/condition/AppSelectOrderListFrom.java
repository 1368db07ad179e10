/*
 * Holds an order list filter: store, order number, string time range, status, Byte type, cashier,
 * Byte payTerminal, and a Page for paging.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import com.brivitra.merchant.base.web.request.Page;
import lombok.Data;

@Data
public class AppSelectOrderListFrom {
    private Long storeId;

    private String orderNumber;

    private String startTime;

    private String endTime;

    private String status;

    private Byte type;

    private String cashier;

    private Byte payTerminal;

    private Page page;
}
