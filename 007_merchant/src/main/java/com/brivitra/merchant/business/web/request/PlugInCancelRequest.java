/*
 * Carries the code of the plug-in to cancel and a sign value; only the code is constrained.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 插件取消的回调参数
 */
@Data
public class PlugInCancelRequest {

    @NotBlank(message = "插件编号不能为空")
    private String plugInCode;
    private String sign;
}
