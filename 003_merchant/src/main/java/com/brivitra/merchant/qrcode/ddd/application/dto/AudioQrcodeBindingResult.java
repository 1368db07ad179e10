/*
 * Holds the AudioQrcodeRefId produced when a binding is created, as a Lombok data bean.
 */
package com.brivitra.merchant.qrcode.ddd.application.dto;

import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import lombok.Data;

@Data
public class AudioQrcodeBindingResult {
    private AudioQrcodeRefId audioQrcodeRefId;

}
