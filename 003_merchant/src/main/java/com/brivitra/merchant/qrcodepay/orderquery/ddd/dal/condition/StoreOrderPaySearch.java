/*
 * Search filter for store order payments by store, order number, staff, QR code name, pay type,
 * order status and a PayTime value, with Lombok accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoreOrderPaySearch {

    private Long storeId;

    private String orderNumber;

    private String storeStaff;

    private String qrcodeName;

    private Integer payType;

    private Integer orderStatus;

    private PayTime payTime;
}
