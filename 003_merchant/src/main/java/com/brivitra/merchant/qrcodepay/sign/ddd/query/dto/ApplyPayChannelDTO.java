/*
 * Holds a channel's id, name and signed flag; isSigned is a primitive, so it reads 0 until set.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.dto;

import lombok.Data;

@Data
public class ApplyPayChannelDTO {
    private byte isSigned;

    private Long id;

    private String name;
}
