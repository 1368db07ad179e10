/*
 * One row of the paged sign-in count list; its total amount is carried as a String.
 */
package com.brivitra.merchant.gasstation.mvc.service.dto;

import lombok.Data;

@Data
public class SignInRecordCountListDTO {

    private Long signInRecordId;

    private Long storeUserId;

    private String storeUserName;

    private String offlineDate;

    private String totalAmount;
}
