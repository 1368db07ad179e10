/*
 * Domain object whose identity is a QrcodeId value object rather than a raw Long.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import lombok.Data;

/**
 * 收款二维码：所属商户、门店与店员，状态 1 为启用
 */
@Data
public class Qrcode {
    private QrcodeId id;

    private Long merchantId;

    private String name;

    private Long storeId;

    private Long storeUserId;

    private Byte status;
}
