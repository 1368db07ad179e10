/*
 * Reports a device's newest version and its total file piece count.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import lombok.Data;

@Data
public class PosDeviceVersionDTO {

    /**
     * 最新版本
     */
    private String newVersion;

    /**
     * 文件总片数
     */
    private Integer fileTotal;

}
