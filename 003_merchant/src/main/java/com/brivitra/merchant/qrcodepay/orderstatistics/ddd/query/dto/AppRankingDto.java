/*
 * Has the same fields as AppResultRankingDto: Double total income, Object names and two logo
 * strings.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

@Data
public class AppRankingDto {
    private Double totalIncome;

    private Object storeName;

    private Object storeUserName;

    private String storeUserLogo;

    private String storeLogo;
}
