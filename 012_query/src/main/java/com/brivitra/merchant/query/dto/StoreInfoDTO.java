/*
 * Lombok @Data bean for one store's full details. It carries both id and storeId, and the Byte
 * enable value next to its text form enableText; Lombok setters change each field on its own, so
 * the pairs stay consistent only if callers set both.
 */
package com.brivitra.merchant.query.dto;

import java.util.Date;
import lombok.Data;

/**
 * 门店详情数据
 */
@Data
public class StoreInfoDTO {

    /**
     * 门店ID
     */
    private Long id;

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
     * 状态名称
     */
    private String enableText;

    /**
     * 地址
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
     * 二维码ID
     */
    private Long qrcodeId;

    /**
     * 二维码地址
     */
    private String qrcodeURL;

    /**
     * 第三方门店ID
     */
    private String apiStoreId;

    private Long storeId;
    private Long merchantId;
    private String addrNote;
    private String mobilePhone;
    /**
     * Coordinates are held as Strings; this class does no parsing or range check on them.
     */
    private String longitude;
    private String latitude;
    private Long shopId;
    /**
     * Lombok getters return this same Date instance, so a caller that changes it changes the DTO's
     * value.
     */
    private Date createTime;
}
