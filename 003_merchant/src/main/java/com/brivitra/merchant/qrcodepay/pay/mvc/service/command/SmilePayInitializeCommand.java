/*
 * Gathers the inputs for starting a SmilePay payment: the amount, the device, the identity
 * document, the business type, the store codes, the phone number and the metainfo, plus the
 * merchant and merchant user ids.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@NoArgsConstructor
public class SmilePayInitializeCommand {

    private BigDecimal totalAmount;
    /**
     * 设备号
     */
    private String deviceNum;
    /**
     * 证件号
     */
    private String certNo;
    /**
     * 证件名
     */
    private String certName;
    /**
     * 业务类型
     */
    private String bizType;
    /**
     * 门店编号
     */
    private String storeCode;
    /**
     * 支付宝门店编码
     */
    private String alipayStoreCode;

    private String phoneNumber;

    private String metainfo;

    private Long merchantUserId;

    private Long merchantId;

    /**
     * The parameters start with merchantId and merchantUserId, which differs from the field order.
     * Callers must follow the parameter order. Many neighbouring parameters are Strings, so a
     * swapped pair would still compile and end up in the wrong fields.
     */
    public SmilePayInitializeCommand(Long merchantId, Long merchantUserId, BigDecimal totalAmount, String deviceNum,
                                     String certNo, String certName, String bizType, String storeCode,
                                     String alipayStoreCode, String phoneNumber, String metainfo) {
        this.merchantId = merchantId;
        this.totalAmount = totalAmount;
        this.deviceNum = deviceNum;
        this.certNo = certNo;
        this.certName = certName;
        this.bizType = bizType;
        this.storeCode = storeCode;
        this.alipayStoreCode = alipayStoreCode;
        this.phoneNumber = phoneNumber;
        this.metainfo = metainfo;
        this.merchantUserId = merchantUserId;
    }
}
