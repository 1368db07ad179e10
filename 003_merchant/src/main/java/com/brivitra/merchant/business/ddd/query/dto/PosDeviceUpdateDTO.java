/*
 * Holds a device update payload as one string; Lombok generates accessors.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import lombok.Data;

@Data
public class PosDeviceUpdateDTO {

    /**
     * 字节数组
     */
    private String byteDate;

}
