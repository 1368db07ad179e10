package com.brivitra.merchant.qrcode.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 客户端二维码激活请求: 字段与 QrcodeActivateCommand 同名, 由 AppQrcodeActivateController 复制过去
 */
@Data
public class AppQrcodeActivateRequest {

    /** 扫到的二维码内容 */
    @NotNull(message = "二维码不能为空")
    private String content;

    private String name;

    /** 0: 商户角色, 须带 storeId; 其他: 用登录者的门店 */
    @NotNull(message = "二维码类型不能为空")
    private Byte type;

    private Long storeId;
}
