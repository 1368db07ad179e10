/*
 * Exposes the cloud speaker commands as REST endpoints. Each method unpacks its command object and
 * delegates to AudioDomainService, which performs all checks and persistence. Initialization
 * registers the device if it is new and then returns connection settings filled from MqttConfig.
 * Binding returns the id of the new binding. Enable, disable, edit and delete return nothing, so
 * failures reach the caller only as exceptions thrown by the domain service.
 */
package com.brivitra.merchant.qrcode.mvc.service.impl;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioInitCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioInitResult;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeBindingCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeBindingResult;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeDeleteCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeDisableCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeEditCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeEnableCommand;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.application.config.MqttConfig;
import com.brivitra.merchant.qrcode.mvc.service.AudioApplication;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 云音响应用服务接口实现类
 */
@RestController
public class AudioApplicationImpl implements AudioApplication {

    private final AudioDomainService audioDomainService;

    private final MqttConfig mqttConfig;

    @Autowired
    public AudioApplicationImpl(AudioDomainService audioDomainService, MqttConfig mqttConfig) {
        this.audioDomainService = audioDomainService;
        this.mqttConfig = mqttConfig;
    }


    @Override
    public AudioInitResult audioInit(@RequestBody AudioInitCommand command) {
        AudioInitResult result = new AudioInitResult();
        // Repeated init calls for the same device are harmless, since an existing device is not
        // saved again. If saving fails, the exception propagates before the result is filled.
        audioDomainService.init(command.getDeviceNum());
        // mqttConfig is the only source handed over for filling the result, so the device number
        // plays no part in the returned settings.
        BeanUtils.convertBean(mqttConfig, result);
        return result;
    }

    @Override
    public AudioQrcodeBindingResult audioQrcodeBinding(@RequestBody AudioQrcodeBindingCommand command) {
        AudioQrcodeBindingResult result = new AudioQrcodeBindingResult();
        // Status may be null; the domain service then leaves the binding with the status its
        // constructor gives it.
        final AudioQrcodeRefId audioQrcodeRefId = audioDomainService.binding(command.getQrcodeId(), command.getDeviceNum(), command.getStatus());
        result.setAudioQrcodeRefId(audioQrcodeRefId);
        return result;
    }

    @Override
    public void audioQrcodeEnable(@RequestBody AudioQrcodeEnableCommand command) {
        audioDomainService.audioQrcodeEnable(command.getAudioQrcodeRefId());
    }

    @Override
    public void audioQrcodeDisable(@RequestBody AudioQrcodeDisableCommand command) {
        audioDomainService.audioQrcodeDisable(command.getAudioQrcodeRefId());
    }

    @Override
    public void audioQrcodeEdit(@RequestBody AudioQrcodeEditCommand command) {
        // Moves an existing binding to the speaker named by deviceNum, which must already be
        // initialized.
        audioDomainService.audioQrcodeEdit(command.getAudioQrcodeRefId(), command.getDeviceNum());
    }

    @Override
    public void audioQrcodeDelete(@RequestBody AudioQrcodeDeleteCommand command) {
        audioDomainService.audioQrcodeDelete(command.getAudioQrcodeRefId());
    }
}
