/*
 * Carries a store id and an auto-accept flag, and bean validation requires both.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

@Data
public class AutoAcceptForm {
    @NotNull(message = "门店id不能为空")
    private Long storeId;

    /**
     * At most two characters; an empty string still passes.
     */
    @NotNull(message = "自动接单标志不能为空")
    @Size(max = 2,message = "自动接单标志长度不能超过2位")
    private String autoAcceptAble;
}
