package com.brivitra.merchant.common.service.command;

import lombok.Data;

/**
 * 短信模板参数, sent as JSON in MobileMsg.sms_param.
 */
@Data
public class CodeMsg {

    /**
     * 验证码
     */
    private String code;

    public CodeMsg() {
    }

    public CodeMsg(String code) {
        this.code = code;
    }
}
