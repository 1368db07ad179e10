/*
 * Response carrying a list of QR code names for binding information.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

import java.util.List;

@Data
public class AudioQrcodeBindingInfoResponse {
    private List<String> qrcodeNames;
}
