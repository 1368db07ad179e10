/*
 * Carries the id of the clicked extension application; @NotNull requires it when the request is
 * validated.
 */
package com.brivitra.merchant.openapp.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 点击扩展应用的请求参数
 */
@Data
public class ClickApplicationRequest {

    @NotNull(message = "应用id不能为空")
    private Long id;
}
