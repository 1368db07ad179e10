package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

/**
 * Here status is a String, so the codes 1 to 7 arrive as text such as "2". The id field is
 * hmq_merchantId, not hmq_merchant_id as in the goods command.
 */
@Data
public class TigerStoreCommand {

    /**
     *  store_big(大型店铺),
     *  store_small(小型店铺),
     *  market_big(大型市场),
     *  market_small(小型市场)
     */
    private Integer properities;

    /**
     * 商户名称
     */
    private String merchant_name;

    /**
     * 商户电话
     */
    private String merchant_phone;


    /**
     * 对方的商户ID
     */
    private String merchant_id;


    /**
     * 商户县区级地址
     */
    private String region;


    /**
     * 商家链接
     */
    private String merchant_url;


    /**
     * 自定义id
     */
    private Long hmq_merchantId;


    /**
     * 自定义商户名称
     */
    private String hmq_merchant_name;


    /**
     * 1.下架 2.上架 3.编辑更新 4.关闭 5.恢复 6.冻结 7.解冻
     */
    private String status;


    /**
     * 商户详细地址
     */
    private String district;



}
