package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * App门店数据(查询结果)
 */
@Data
public class AppStoreResultDTO {

    /**
     * id
     */
    private Long id;

    /**
     * 门店名
     */
    private String storeName;

    /**
     * 手机
     */
    private String mobilePhone;

    /**
     * 状态
     */
    private Byte enable;

    /**
     * 门店编号
     */
    private String storeNo;

    /**
     * 商品描述
     */
    private String goodsDescription;

    /**
     * 门店LOGO
     */
    private String storeLogo;

    /**
     * 专属二维码名称
     */
    private String qrcodeName;

    /**
     * 二维码Url
     */
    private String qrcodeUrl;

    /**
     * 员工数
     */
    private Integer employees;

    /**
     * 二维码id
     */
    private Long qrcodeId;

    /**
     * 创建时间
     */
    private String createTime;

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
     * 模板风格
     */
    private Byte templateStyle;

    /**
     * 模板logo
     */
    private String logoUrl;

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
