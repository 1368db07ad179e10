/*
 * Result of a binding, holding the id of the audio–QR code link.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

@Data
public class AudioQrcodeBindingResult {

    private AudioQrcodeRefId audioQrcodeRefId;
}
