/*
 * Command carrying a link id and the device number to apply.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

@Data
public class AudioQrcodeEditCommand {

    private AudioQrcodeRefId audioQrcodeRefId;

    private String deviceNum;
}
