/*
 * Holds a merchant name and a user name.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class AppMerchantUser {
    private String merchantName;

    private String name;
}
