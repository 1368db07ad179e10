/*
 * Command naming the audio–QR code link to delete by its id.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

@Data
public class AudioQrcodeDeleteCommand {
    private AudioQrcodeRefId audioQrcodeRefId;
}
