/*
 * codeId and number are required; type is optional and stays null when absent.
 */
package com.brivitra.merchant.weixinmp.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 修改库存请求
 */
@Data
public class EditQuantityRequest {

    @NotNull(message = "卡券ID不能为空")
    private Long codeId;

    @NotNull(message = "数量不能为空")
    private Integer number;

    private Integer type;
}
