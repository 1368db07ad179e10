package com.brivitra.merchant.orderonline.application.user;

import lombok.Data;

/**
 * 类描述： 修改营业状态返回结果
 */
@Data
public class UpdateBusinessStatusResult {

    /**
     * 营业状态
     */
    private String businessStatus;

}
