package com.brivitra.merchant.orderonline.application.user;

import lombok.Data;

/**
 * 类描述： 修改自动接单配置返回结果
 */
@Data
public class AutoAcceptOrderResult {

    /**
     * 自动接单状态
     */
    private String autoAcceptAble;

}
