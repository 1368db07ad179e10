/*
 * Looks up the wxIsvId holder for a merchant id through a MyBatis query.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.WxPayMerchantInfo;

public interface QueryWxPayMerchantDalMapper {

    WxPayMerchantInfo queryWxIsvIdByMerchantId(Long merchantId);

}
