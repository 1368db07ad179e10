/*
 * Serializable detail row linking a device number to a code id and name, with an integer status,
 * config text and count.
 */
package com.brivitra.merchant.qrcode.ddd.dal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioQrcodeDetailDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private Long qrcodeId;
    private String qrcodeName;
    private String deviceNum;
    private Integer status;
    private String config;
    private Integer count;
}
