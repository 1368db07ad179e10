package com.brivitra.merchant.common.service.dto;

import lombok.Data;

/**
 * 短信发送请求, queued as JSON on the Redis list of outgoing SMS.
 */
@Data
public class MobileMsg {

    /**
     * 短信类型
     */
    private Integer type;

    /**
     * 接收手机号
     */
    private String rec_num;

    /**
     * 短信内容参数
     */
    private String[] message;

    /**
     * 模板参数(JSON)
     */
    private String sms_param;
}
