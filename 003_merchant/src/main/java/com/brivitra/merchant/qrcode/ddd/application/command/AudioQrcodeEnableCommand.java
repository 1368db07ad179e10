package com.brivitra.merchant.qrcode.ddd.application.command;

import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import lombok.Data;

/**
 * 二维码标识启用
 */
@Data
public class AudioQrcodeEnableCommand {

    /**
     * 二维码标识ID
     */
    private AudioQrcodeRefId audioQrcodeRefId;

}
