package com.brivitra.merchant.qrcode.ddd.application.command;

import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import lombok.Data;

/**
 * 编辑音柱二维码
 */
@Data
public class AudioQrcodeEditCommand {

    /**
     * 二维码标识符ID
     */
    private AudioQrcodeRefId audioQrcodeRefId;

    /**
     * 设备号
     */
    private String deviceNum;

    /**
     * Printer copies; null keeps the default.
     */
    private Integer count;

}
