/*
 * Lombok @Data bean carrying one error entry: msg, code, orderId, exeInfo and payChannel.
 */
package com.brivitra.merchant.errors.mvc.dao.model;

import lombok.Data;

@Data
public class AutoErrorsLog {
    private String msg;

    private String code;

    private Long orderId;

    private String exeInfo;

    private Integer payChannel;
}
