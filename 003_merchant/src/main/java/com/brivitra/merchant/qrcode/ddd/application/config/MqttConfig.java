/*
 * Holds MQTT connection settings read from Spring properties, each defaulting to empty, and
 * derives the client id, username and password from them. The client id joins groupId and the
 * current deviceNum with "@@@". The password is a MacSignature made with secretKey, computed on
 * first request and then cached. For the password to match a device, setDeviceNum should run
 * before the first getPassword call.
 */
package com.brivitra.merchant.qrcode.ddd.application.config;

import com.brivitra.commons.exception.BaseException;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MqttConfig {

    private static final Logger log = LoggerFactory.getLogger(MqttConfig.class);

    @Value("${mqtt.instanceid:}")
    private String instanceId;

    @Value("${broker:}")
    private String broker;

    @Value("${mqttAccessKey:}")
    private String accessKey;

    @Value("${mqttSecretKey:}")
    private String secretKey;

    @Value("${topic:}")
    private String topic;

    @Value("${groupId:}")
    private String groupId;

    private String password;

    private String username;

    /**
     * Used in the client id until setDeviceNum replaces it.
     */
    private String deviceNum = "test";

    public String getUsername() {
        // With no instance id, the raw access key is the username; otherwise, accessKey "AK" and
        // instanceId "I1" give "Signature|AK|I1".
        if (StringUtils.isBlank(instanceId)) {
            return accessKey;
        } else {
            return "Signature|" + accessKey + "|" + instanceId;
        }
    }

    public String getPassword() {
        // Computed on the first call and cached; later calls reuse it unless setDeviceNum
        // regenerates it.
        if (password == null || password == "") {
            password = generatePassword();
        }
        return this.password;
    }

    public String getBroker() {
        return this.broker;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    public String getClientId() {
        //groupId @@@ deviceNum
        return groupId + "@@@" + deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
        // Only an already cached password is refreshed, and only when instanceId is set, because
        // without an instance id the password is signed over groupId and does not depend on
        // deviceNum.
        if (!StringUtils.isBlank(this.password) && !StringUtils.isBlank(instanceId)) {
            this.password = generatePassword();
        }
    }

    //生成password
    private String generatePassword() {
        try {
            // Without an instance id the signature covers groupId; with one, it covers the full
            // client id.
            if (StringUtils.isBlank(instanceId)) {
                return MacSignature.macSignature(groupId, secretKey);
            } else {
                return MacSignature.macSignature(getClientId(), secretKey);
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            // Any signing failure is logged and rethrown as BaseException with a configuration
            // message, so callers of getPassword see that exception type.
            throw new BaseException("", "mqtt password 计算失败，请核实示例云配置");
        }
    }
}
