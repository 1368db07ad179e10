/*
 * Holds one row of a payment-code list, a subset of the detail fields. Lombok generates its
 * accessors, and only qrcodeUrl is a String.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

/**
 * 收款码列表中的一个收款码
 */
@Data
public class QrcodeSearchDto {

    private Object id;
    private String qrcodeUrl;
    private Object enable;
    private Object qrcodeName;
    private Object realname;
    private Object amount;
    private Object storeName;
    private Object logoUrl;
    private Object templateStyle;
}
