/*
 * Holds one message to send: its numeric type code and the content to play, with getters and
 * setters generated by Lombok.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class AliIotMessageContent {
    /**
     * 消息类型
     *  0--音频
     *  1--文本
     */
    private int sendType;
    /**
     * 播放的内容
     */
    private String sendContent;
}
