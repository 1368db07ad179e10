/*
 * Holds one goods record pushed from the external side. It links that side's merchant_id with a
 * local hmq_merchant_id.
 */
package com.brivitra.merchant.business.ddd.application.command;

import lombok.Data;

@Data
public class TigerGoodsCommand {

    /**
     *  商品名称
     */
    private String goods_name;

    /**
     *  商品上架时间
     */
    private String goods_list_time;

    /**
     *  商品规格
     */
    private String sell_specification;

    /**
     *  商品售价
     */
    private Integer price;

    /**
     *  商品编号
     */
    private String goods_id;

    /**
     *  商户编号(对方的商户ID)
     */
    private String merchant_id;

    /**
     *  商户电话
     */
    private String merchant_phone;

    /**
     *  商户名称
     */
    private String merchant_name;

    /**
     *  商品链接
     */
    private String goods_link;

    /**
     *  1.下架 2.上架 3.编辑更新 4.库存为0
     */
    private Integer goods_status;

    /**
     *  自定义id
     */
    private Long hmq_merchant_id;

}
