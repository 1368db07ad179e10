/*
 * Command naming the audio–QR code link to disable by its id.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

@Data
public class AudioQrcodeDisableCommand {

    private AudioQrcodeRefId audioQrcodeRefId;
}
