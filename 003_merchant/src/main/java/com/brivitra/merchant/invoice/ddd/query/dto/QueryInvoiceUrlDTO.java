package com.brivitra.merchant.invoice.ddd.query.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *   请求三方 获取用户微信发票卡卷 scrm参数url
 */
@Data
@ToString
@EqualsAndHashCode
public class QueryInvoiceUrlDTO {

    /**
     *     三方流水号
     */
    private String  serialNo;

    /**
     *    外部流水号
     */
    private String outSerialNo;


    /**
     *     wxfp 参数
     */
    private String  invoiceUrl;
}
