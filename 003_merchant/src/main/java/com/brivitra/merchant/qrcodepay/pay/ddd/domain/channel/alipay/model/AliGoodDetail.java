/*
 * Holds one goods line as strings and turns a JSON array of such lines into Alipay SDK GoodsDetail
 * objects. parse yields the list and buildAliGoodsDetail copies each element field by field.
 * Neither method reads instance state, so any instance can serve as the caller.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import com.alibaba.fastjson.JSON;
import com.alipay.api.domain.GoodsDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.apache.commons.lang3.StringUtils;

@Data
public class AliGoodDetail {
    /**
     * Field names follow the snake_case keys of the incoming JSON.
     */
    private String goods_id;
    private String goods_name;
    private String goods_category;
    private String price;
    private String quantity;
    private String alipay_goods_id;
    private String body;
    private String show_url;

    public List<AliGoodDetail> parse(String strJson) {
        List<AliGoodDetail> aliGoodDetails = null;
        try {
            aliGoodDetails = JSON.parseArray(strJson, AliGoodDetail.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aliGoodDetails;
    }

    public List<GoodsDetail> buildAliGoodsDetail(List<AliGoodDetail> aliGoodDetails) {
        List<GoodsDetail> aliGoodsDetails = new ArrayList<>();
        // Null or empty input gives an empty list, never null.
        if (aliGoodDetails != null && aliGoodDetails.size() > 0) {
            for (AliGoodDetail aliGoodDetail : aliGoodDetails) {
                GoodsDetail aliGoodsDetail = new GoodsDetail();
                aliGoodsDetail.setGoodsId(aliGoodDetail.getGoods_id());
                aliGoodsDetail.setGoodsName(aliGoodDetail.getGoods_name());
                aliGoodsDetail.setGoodsCategory(aliGoodDetail.getGoods_category());
                aliGoodsDetail.setPrice(aliGoodDetail.getPrice());
                if (!StringUtils.isBlank(aliGoodDetail.getQuantity())) {
                    // BigDecimal accepts fractional text and longValue truncates it, so "2.7"
                    // becomes 2. Non-numeric text throws NumberFormatException, while blank text
                    // leaves quantity unset.
                    aliGoodsDetail.setQuantity(new BigDecimal(aliGoodDetail.getQuantity()).longValue());
                }
                aliGoodsDetail.setAlipayGoodsId(aliGoodDetail.getAlipay_goods_id());
                aliGoodsDetail.setBody(aliGoodDetail.getBody());
                aliGoodsDetail.setShowUrl(aliGoodDetail.getShow_url());
                aliGoodsDetails.add(aliGoodsDetail);
            }
        }
        return aliGoodsDetails;
    }
}
