/*
 * Alipay SDK response to the message query, describing one message's delivery and consumption.
 * Each field is a string filled from the JSON key in its @ApiField annotation, including the times
 * and the delivery count.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import com.alipay.api.AlipayResponse;
import com.alipay.api.internal.mapping.ApiField;
import lombok.Data;

/**
 * Lombok builds accessor names from field names as written, so consume_err_code gets
 * getConsume_err_code, while the other fields get camel-case accessors.
 */
@Data
public class AliIotQueryMessageResponse extends AlipayResponse {
    
    /**
     * 消息过期时间
     */
    @ApiField("msg_expire_time")
    private String msgExpireTime;
    /**
     * 消息优先级
     */
    @ApiField("msg_priority")
    private String msgPriority;
    /**
     * 消息投递状态
     * INIT:创建, 待首次投递；DELIVERING: 投递中;
     * DELIVER_TIMEOUT: 投递失败,客户端ACK失败或超时; CONSUMED: 消费成功, 客户端ACK成功;
     */
    @ApiField("deliver_status")
    private String deliverStatus;
    /**
     * 最新一次投递时间
     */
    @ApiField("last_deliver_at")
    private String lastDeliverAt;
    /**
     * 历史投递次数
     */
    @ApiField("deliver_cnt")
    private String deliverCnt;
    /**
     * 消费状态
     */
    @ApiField("consume_state")
    private String consumeState;
    /**
     * 异常代码
     */
    @ApiField("consume_err_code")
    private String consume_err_code;
    /**
     * 消费异常描述
     */
    @ApiField("consume_err_msg")
    private String consumeErrMsg;
    /**
     * 消息消费的Ack时间
     */
    @ApiField("msg_ack_time")
    private String msgAckTime;
    /**
     * 消息创建时间
     */
    @ApiField("msg_gmt_create")
    private String msgGmtCreate;
}
