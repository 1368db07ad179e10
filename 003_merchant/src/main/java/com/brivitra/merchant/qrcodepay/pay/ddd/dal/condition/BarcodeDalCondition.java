/*
 * Holds the barcode, merchant and store keys that FaceGoodsDalMapper's barcode and number lookups
 * receive.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dal.condition;

import lombok.Data;

@Data
public class BarcodeDalCondition {
    private String barcode;
    private String merNum;
    private String outStoreNum;
    private Long merchantId;
    private boolean weight = false;//是否是电子秤码 默认false
}
