/*
 * One priced line of an order: its unit price, its count, the ordering round (addTimes) it was
 * added in and the id of its order. Only the count can change, through modifyGoodsCount, which
 * returns the price change so Order can adjust its total.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.dddbase.Entity;

import java.math.BigDecimal;

/**
 * 订单商品
 * 实体
 */
public class OrderGoods extends Entity<OrderGoodsId> {

    /**
     * 修改下单菜品数量
     * @param goodsCount
     */
    public BigDecimal modifyGoodsCount(Integer goodsCount){
        // Returns unit price × (new count − old count), which is negative when the count goes
        // down. Example: 8.00 each, count 2 set to 0 gives −16.00.
        BigDecimal modifyPrice=getGoodsPrice().multiply(new BigDecimal(goodsCount-getGoodsCount()));
        this.goodsCount=goodsCount;
        return modifyPrice;
    }



    private Long orderId;

    private Long goodsTypeId;

    private String goodsName;

    private BigDecimal goodsPrice;

    private String goodsInfo;

    private Integer goodsCount;

    /**
     * The round the line was ordered in. Order.retreatOrderGoods treats lines with a value above 0
     * as added rounds.
     */
    private Integer addTimes;

    public Long getOrderId() {
        return orderId;
    }

    public Long getGoodsTypeId() {
        return goodsTypeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public BigDecimal getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public Integer getAddTimes() {
        return addTimes;
    }

    public OrderGoods(Long orderId, Long goodsTypeId, String goodsName, BigDecimal goodsPrice, String goodsInfo, Integer goodsCount,Integer addTimes) {
        this.orderId = orderId;
        this.goodsTypeId = goodsTypeId;
        this.goodsName = goodsName;
        this.goodsPrice = goodsPrice;
        this.goodsInfo = goodsInfo;
        this.goodsCount = goodsCount;
        this.addTimes=addTimes;
    }
}
