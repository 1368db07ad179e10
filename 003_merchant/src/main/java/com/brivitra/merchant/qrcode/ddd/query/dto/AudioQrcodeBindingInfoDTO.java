/*
 * Holds the names of the QR codes bound to one audio device.
 */
package com.brivitra.merchant.qrcode.ddd.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class AudioQrcodeBindingInfoDTO {
    private List<String> qrcodeNames;
}
