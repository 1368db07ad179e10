package com.brivitra.merchant.invoice.ddd.query.conditon;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 *   请求三方 获取用户微信发票卡卷 scrm参数url 查询条件
 */
@Data
@ToString
@EqualsAndHashCode
public class QueryInvoiceUrlCondition {

    /**
     *   外部流水号(商户订单号)
     */
    private String outSerialNo;

    /**
     *  微信商家公众号 appid
     */
    private String  appid;

}
