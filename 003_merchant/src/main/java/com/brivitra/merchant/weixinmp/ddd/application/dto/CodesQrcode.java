package com.brivitra.merchant.weixinmp.ddd.application.dto;

import com.brivitra.merchant.weixinmp.mvc.sal.command.ActionInfo;
import lombok.Data;

/**
 * codes-qrcode接口入参
 */
@Data
public class CodesQrcode {
    /**
     * 二维码类型，QR_CARD为永久有效，QR_SCENE为临时
     * QR_MULTIPLE_CARD 为永久有效的批量二维码
     */
    private String action_name;
    /**
     * 该二维码有效时间，以秒为单位。 最大不超过1800。 注意：永久二维码时此字段为0，不可对永久二维码设置expire_seconds
     */
    private Integer expire_seconds;
    /**
     * 二维码详细信息
     */
    private ActionInfo action_info;
}
