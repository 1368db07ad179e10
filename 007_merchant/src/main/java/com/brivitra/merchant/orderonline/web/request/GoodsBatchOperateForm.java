/*
 * Applies one status value to many dishes identified by id.
 */
package com.brivitra.merchant.orderonline.web.request;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

@Data
public class GoodsBatchOperateForm {

    @NotNull(message = "操作类型不能为空")
    @Size(max = 2,message = "操作类型长度不能超过2位数")
    private String goodsStatus;

    @NotNull(message = "菜品信息不能为空")
    private List<Long> idList;
}
