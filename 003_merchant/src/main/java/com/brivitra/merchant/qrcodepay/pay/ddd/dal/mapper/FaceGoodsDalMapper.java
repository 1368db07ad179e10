/*
 * MyBatis-bound goods queries: one duplicate-goods count and two single-SKU lookups. The two
 * lookups both take a BarcodeDalCondition as their input.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.condition.BarcodeDalCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.condition.CheckRepeatGoodsCondition;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.GoodsSkuDalDTO;

public interface FaceGoodsDalMapper {

    /**
     * Returns the count that the mapped query produces, not a boolean.
     */
    int checkRepeat(CheckRepeatGoodsCondition goodsCondition);

    GoodsSkuDalDTO getByBarcode(BarcodeDalCondition barcodeCondition);

    GoodsSkuDalDTO getByNumber(BarcodeDalCondition barcodeCondition);


}
