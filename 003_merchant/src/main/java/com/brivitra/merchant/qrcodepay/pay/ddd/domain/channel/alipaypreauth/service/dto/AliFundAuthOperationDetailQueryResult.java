/*
 * Holds the details returned when one Alipay fund pre-authorization operation is looked up. It
 * carries the order and operation numbers from both sides, the frozen, remaining and paid amounts,
 * status, payer identity, times and the error outcome. The class has no logic of its own; fields
 * are set one by one and read back through Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, and because
 * no field is final its constructor takes no arguments, leaving each field null until set.
 */
@Data
public class AliFundAuthOperationDetailQueryResult {

    /**
     * 商户号
     */
    private String merchantNum;

    /**
     * 外部预授权单号
     */
    private String outAuthOrderNum;

    /**
     * 支付宝生成的预授权订单号
     */
    private String aliAuthOrderNum;

    /**
     * 被冻结金额
     */
    private String freezeAmount;

    /**
     * 资金预授权 状态
     */
    private String status;

    /**
     * 支付宝用户 userId
     */
    private String payerUserId;

    /**
     * 支付宝生成的订单操作编号
     */
    private String aliAuthOperationNum;

    /**
     * 支付宝付款方登录号
     */
    private String payerLogonId;

    /**
     * 当前被冻结金额
     */
    private String restAmount;
    /**
     * 当前实际被支付金额
     */
    private String payAmount;

    /**
     * 操作类型
     */
    private String operationType;

    /**
     * 业务方承载扩展信息的json
     */
    private String extraParam;


    /**
     * 备注
     */
    private String remark;

    /**
     * 申请时间
     */
    private String aliCreateTime;

    /**
     * 最后变更时间
     */
    private String aliTransTime;

    /**
     * 商户请求时生成的订单号
     */
    private String outAuthOperationNum;

    /**
     * 本次操作总金额
     */
    private String amount;

    /**
     * 订单标题
     */
    private String orderTitle;
    
    /**
     * Like every field here, this is a String, so amounts, times and flags are kept as text and
     * never parsed or checked by this class.
     */
    private String outTradeNo;
    /**
     * 本次操作是否成功
     */
    private String isSuccess;

    /**
     * 返回码
     */
    private String errorCode;

    /**
     * 结果描述
     */
    private String errorMsg;
}
