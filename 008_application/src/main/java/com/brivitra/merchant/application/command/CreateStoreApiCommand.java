package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 第三方给商户创建门店
 */
@Data
public class CreateStoreApiCommand {

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 门店名
     */
    private String storeName;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * 详细地址
     */
    private String address;

    /**
     * 省
     */
    private Integer province;

    /**
     * 市
     */
    private Integer city;

    /**
     * 电话
     */
    private String phone;
}
