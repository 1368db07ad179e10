package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * 第三方修改门店
 */
@Data
public class EditStoreApiCommand {

    /**
     * 门店ID
     */
    private Long id;

    /**
     * 商户ID
     */
    private Long merchantId;

    /**
     * 门店名
     */
    private String storeName;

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
