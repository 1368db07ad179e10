/*
 * Carries a plug-in's listing or upgrade details with a sign value; only plugInCode must be
 * non-blank, and this class does no checking of sign itself.
 */
package com.brivitra.merchant.business.web.request;

import lombok.Data;
import org.hibernate.validator.constraints.NotBlank;

/**
 * 插件上架/升级的回调参数
 */
@Data
public class PlugInCallbackRequest {

    @NotBlank(message = "插件编号不能为空")
    private String plugInCode;
    private String name;
    private String version;
    private String description;
    private String downloadUrl;
    private String logoImg;
    private String upgradeNote;
    private String sign;
}
