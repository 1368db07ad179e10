/*
 * A name with an Integer value, both null until set.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class OpenPayTerminalDTO {

    private Integer value;
    private String name;
}
