// Stand-in for the maker's polypay library: the aggregated payment gateway's client and messages.
package com.brivitra.polypay.common.request;

import lombok.Data;

@Data
public class CreateOrderRequest {
    private String deviceIp;
    private String goodsId;
    private String goodsTag;
    private String merOrderNo;
    private String merchantNum;
    private String merchantOpenId;
    private String note;
    private String openId;
    private String orderDesc;
    private String orderNum;
    private String outOrderNum;
    private String payChannel;
    private String payChlDesc;
    private String payType;
    private String paymentChannel;
    private String prePayId;
    private String qrcodeId;
    private String subPayChannel;
    private String sub_appid;
    private String tradeType;
    private String txnAmt;
}
