/*
 * Request body listing a store's users, with the store id required and manager optional and
 * unchecked.
 */
package com.brivitra.merchant.orderonline.web.request;

import javax.validation.constraints.NotNull;
import lombok.Data;

/**
 * 查询门店用户列表表单
 */
@Data
public class UserListSearchForm {

    @NotNull(message = "门店id不能为空")
    private Long storeId;

    private String manager;
}
