/*
 * Domain entity identified by a QrcodeId through its Entity base. It records the merchant, store
 * and store user a code belongs to.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.Entity;

import lombok.Getter;
import lombok.Setter;

/**
 * 二维码
 */
@Getter
@Setter
public class Qrcode extends Entity<QrcodeId> {

    /**
     * 二维码名称
     */
    private String name;

    /**
     * 所属商户ID
     */
    private Long merchantId;

    /**
     * 所属门店ID
     */
    private Long storeId;

    /**
     * 绑定的门店员工ID
     */
    private Long storeUserId;

    public Qrcode() {
    }

    /**
     * Sets the identity through the inherited setter, so an instance can be built from an id
     * alone.
     */
    public Qrcode(QrcodeId qrcodeId) {
        setId(qrcodeId);
    }
}
