package com.brivitra.merchant.application.command;

import lombok.Data;

/**
 * web后台给商户创建门店
 */
@Data
public class CreateStoreCommand {

    /**
     * 当前登录的商户用户ID
     */
    private Long merchantUserId;

    /**
     * 门店名
     */
    private String storeName;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * 状态
     */
    private Byte enable;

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
     * 商品描述
     */
    private String goodsDescription;

    /**
     * 电话
     */
    private String phone;

    /**
     * 门店LOGO
     */
    private String storeLogo;

    /**
     * 经度
     */
    private String longitude;

    /**
     * 纬度
     */
    private String latitude;

    /**
     * 地址备注
     */
    private String addrNote;
}
