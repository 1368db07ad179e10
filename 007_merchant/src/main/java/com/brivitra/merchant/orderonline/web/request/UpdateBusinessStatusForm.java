/*
 * Carries a store id and the new business status for that store.
 */
package com.brivitra.merchant.orderonline.web.request;

import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * @desc 更改营业状态表单
 */
@Data
public class UpdateBusinessStatusForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    /**
     * Must be present and at most two characters, though an empty string still passes both checks.
     */
    @NotNull(message = "营业状态不能为空")
    @Size(max = 2,message = "营业状态长度不能超过2位")
    private String businessStatus;

}
