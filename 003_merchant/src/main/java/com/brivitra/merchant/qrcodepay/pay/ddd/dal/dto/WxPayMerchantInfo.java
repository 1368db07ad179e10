/*
 * The result row of queryWxIsvIdByMerchantId, carrying only the wxIsvId value.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto;

import lombok.Data;

@Data
public class WxPayMerchantInfo {

    private Long wxIsvId;
}
