package com.brivitra.merchant.query.dto;

import lombok.Data;

/**
 * 门店列表数据
 */
@Data
public class StoreListDTO {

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
     * 门店LOGO
     */
    private String storeLogo;
}
