/*
 * Lombok data holder with merchant, cashier, a string date range, and sign-in and shift-change
 * record IDs, but no totals.
 */
package com.brivitra.merchant.gasstation.mvc.dao.dto;

import lombok.Data;

@Data
public class SignInRecordDTO {
    private Long merchantId;
    private Long storeUserId;
    private String beginDate;
    private String endDate;
    private Long signInRecordId;
    private Long changeShiftsRecordId;
}
