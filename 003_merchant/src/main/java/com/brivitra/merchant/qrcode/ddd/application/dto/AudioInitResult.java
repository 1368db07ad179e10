/*
 * Serializable result bundling instance id, broker, topic, group id, username, password and device
 * number, all strings.
 */
package com.brivitra.merchant.qrcode.ddd.application.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioInitResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private String instanceId;
    private String broker;
    private String topic;
    private String groupId;
    private String username;
    private String password;
    private String deviceNum;

}
