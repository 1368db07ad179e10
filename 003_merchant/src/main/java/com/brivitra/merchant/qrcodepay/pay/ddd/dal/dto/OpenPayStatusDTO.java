/*
 * A name with an Integer status; the empty constructor leaves both null, and the other sets both.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class OpenPayStatusDTO {

    private String name;

    private Integer status;

    public OpenPayStatusDTO() {
    }

    public OpenPayStatusDTO(String name, Integer status) {
        this.name = name;
        this.status = status;
    }
}
