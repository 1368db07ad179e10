/*
 * Request data to bind a device number to a QR code, with an integer status.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import lombok.Data;

@Data
public class AudioQrcodeBindingCommand {
    private QrcodeId qrcodeId;
    private String deviceNum;
    private Integer Status;
}
