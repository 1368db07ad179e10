/*
 * Error entry bean holding a transaction code and message, a pay channel, a code and a type.
 */
package com.brivitra.merchant.errors.mvc.dao.model;

import lombok.Data;

@Data
public class AutoErrors {
    private String transCode;

    private String transMsg;

    private Integer payChannel;

    private String code;

    private String type;
}
