package com.brivitra.merchant.qrcode.ddd.application.command;

import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import lombok.Data;

/**
 * 删除音柱二维码
 */
@Data
public class AudioQrcodeDeleteCommand {

    /**
     * 二维码标识ID
     */
    private AudioQrcodeRefId audioQrcodeRefId;

}
