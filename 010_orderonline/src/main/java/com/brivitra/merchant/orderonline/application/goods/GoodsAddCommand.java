/*
 * Input for creating a goods item. The constructor sets every field and only getters follow, so
 * the object does not change after it is built. GoodsApplication.addGoods reads the category id,
 * name, price, status, description and uploaded picture from it.
 */
package com.brivitra.merchant.orderonline.application.goods;

import java.math.BigDecimal;

import org.springframework.web.multipart.MultipartFile;

/**
 * 商品新增
 */
public class GoodsAddCommand {
    /**
     * 商品分类id
     */
    private Long goodsTypeId;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 商品价格
     */
    private BigDecimal goodsPrice;
    /**
     * 商品状态
     */
    private String goodsStatus;
    /**
     * 商品介绍
     */
    private String goodsInfo;
    /**
     * 商品图片
     */
    private MultipartFile goodsPicFile;

    public Long getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public BigDecimal getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * May return null or empty, and addGoods then uses the NOT_SALE status code instead.
     */
    public String getGoodsStatus() {
        return goodsStatus;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    /**
     * Handed to Goods.savePicFile after the Goods is built, not passed through the Goods
     * constructor.
     */
    public MultipartFile getGoodsPicFile() {
        return goodsPicFile;
    }

    public GoodsAddCommand(Long goodsTypeId, String goodsName, BigDecimal goodsPrice, String goodsStatus, String goodsInfo, MultipartFile goodsPicFile) {
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsStatus = goodsStatus;
        this.goodsInfo = goodsInfo;
        this.goodsPicFile = goodsPicFile;
    }
}
