/*
 * Holds one payment code's details for a response. Lombok generates its accessors, and every field
 * except qrcodeUrl is typed Object.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

/**
 * 收款码详情
 */
@Data
public class QrcodInfoDto {

    private Object id;
    private String qrcodeUrl;
    private Object enable;
    private Object qrcodeName;
    private Object realname;
    private Object amount;
    private Object detail;
    private Object streUserId;
    private Object storeName;
    private Object storeId;
    private Object logoUrl;
    private Object templateStyle;
}
