/*
 * Settings for an MQTT client: instance, broker, topic, group, username and password, returned
 * with the device number.
 */
package com.brivitra.merchant.qrcode.web.response;

import lombok.Data;

/**
 * 音箱初始化结果 (MQTT 连接参数)
 */
@Data
public class AudioInitResponse {

    private String instanceId;

    private String broker;

    private String topic;

    private String groupId;

    private String username;

    private String password;

    private String deviceNum;
}
