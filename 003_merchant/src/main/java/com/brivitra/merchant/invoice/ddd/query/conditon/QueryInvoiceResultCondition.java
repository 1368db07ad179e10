package com.brivitra.merchant.invoice.ddd.query.conditon;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *    请求三方 wxfp开票结果 查询条件
 */
@Data
@ToString
@EqualsAndHashCode
public class QueryInvoiceResultCondition {

    /**
     *   外部流水号(商户订单号)
     */
    private String outSerialNo;

    /**
     *  三方流水号
     */
    private String serialNo;

    /**
     *  微信商家公众号 appid
     */
    private String  appid;

}
