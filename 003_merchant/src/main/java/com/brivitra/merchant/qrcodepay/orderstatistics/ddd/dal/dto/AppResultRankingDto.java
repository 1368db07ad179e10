/*
 * Holds a ranking row: Double total income, store and store user names typed Object, and two logo
 * strings.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class AppResultRankingDto {
    private Double totalIncome;

    private Object storeName;

    private Object storeUserName;

    private String storeUserLogo;

    private String storeLogo;
}
