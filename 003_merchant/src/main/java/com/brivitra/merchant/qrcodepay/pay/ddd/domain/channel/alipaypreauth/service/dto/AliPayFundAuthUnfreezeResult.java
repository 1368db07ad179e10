/*
 * Holds the outcome of unfreezing a fund authorization as plain string fields, with Lombok @Data
 * generating the getters, setters, equals, hashCode and toString.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto;

import lombok.Data;

@Data
public class AliPayFundAuthUnfreezeResult {
    private String merchantNum;
    private String outAuthOrderNum;
    private String aliAuthOrderNum;
    private String aliOperationNum;
    private String outOperationNum;
    private String unfreezeAmount;
    private String aliTransTime;
    private String status;
    private String isSuccess;
    private String errorCode;
    private String errorMsg;
}
