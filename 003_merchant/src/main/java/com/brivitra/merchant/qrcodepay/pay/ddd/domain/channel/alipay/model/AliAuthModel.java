/*
 * Plain Lombok @Data holder of five fields, with generated accessors, equals, hashCode and
 * toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model;

import lombok.Data;

@Data
public class AliAuthModel {
    private String outBizNo;

    private String operateType;

    private String accessProductCode;

    private Object merchantNo;

    private String alipayAccount;
}
