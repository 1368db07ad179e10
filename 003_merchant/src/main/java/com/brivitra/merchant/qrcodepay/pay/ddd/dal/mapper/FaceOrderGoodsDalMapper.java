/*
 * Inserts a whole list of order goods in one MyBatis call and returns the affected row count.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoods;

import java.util.List;

public interface FaceOrderGoodsDalMapper {

    int insertfaceOrderGoods(List<FaceOrderGoods> goodsList);
}
