/*
 * Command naming the audio–QR code link to enable by its id.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

@Data
public class AudioQrcodeEnableCommand {

    private AudioQrcodeRefId audioQrcodeRefId;

}
