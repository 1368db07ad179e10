/*
 * Requires the card code; the note may be null.
 */
package com.brivitra.merchant.weixinmp.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 核销卡券请求
 */
@Data
public class UseCardRequest {

    @NotNull(message = "卡券码不能为空")
    private String code;

    private String note;
}
