/*
 * Holds a merchant's barcode rule settings to be saved. For 13-digit codes it keeps a prefix mark,
 * a goods-code length and a check flag. For 18-digit codes it keeps the same three plus a weight
 * length. Lombok generates the accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 保存商品条码规则
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveBarcodeRuleCommand {

    private Long merchantId;

    /**
     * 13位（EAN13）前缀标识
     */
    private String ean13Mark;

    /**
     * 13位（EAN13）商品编码长度
     */
    private Integer ean13CodeLength;

    /**
     * 13位（EAN13）是否校验
     */
    private Byte ean13Check;

    /**
     * 18位（EAN18）前缀标识
     */
    private String ean18Mark;

    /**
     * 18位（EAN18）商品编码长度
     */
    private Integer ean18CodeLength;

    /**
     * 18位（EAN18）商品重量长度
     */
    private Integer ean18WeightLength;

    /**
     * 18位（EAN18）是否校验
     */
    private Byte ean18Check;

}
