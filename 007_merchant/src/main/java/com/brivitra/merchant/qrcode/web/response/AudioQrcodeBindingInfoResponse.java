/*
 * Response body holding only a list of QR code name strings, with Lombok-generated accessors.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

import java.util.List;

@Data
public class AudioQrcodeBindingInfoResponse {
    private List<String> qrcodeNames;
}
