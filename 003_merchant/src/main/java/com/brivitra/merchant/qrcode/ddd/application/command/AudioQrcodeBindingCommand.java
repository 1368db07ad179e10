package com.brivitra.merchant.qrcode.ddd.application.command;

import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import lombok.Data;

/**
 * 二维码绑定
 */
@Data
public class AudioQrcodeBindingCommand {

    /**
     * 二维码Id
     */
    private QrcodeId qrcodeId;

    /**
     * 要绑定的设备编号
     */
    private String deviceNum;

    /**
     * 二维码更新的状态
     */
    private Integer Status;

    /**
     * Printer copies; null keeps the default.
     */
    private Integer count;

}
