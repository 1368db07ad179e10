/*
 * Application-layer entry points for audio devices and their QR-code bindings. Each method unpacks
 * a command and delegates to AudioDomainService, and only init and binding build a result object.
 * Init also writes the device number into the shared MqttConfig and copies that config into the
 * result while holding a lock on it.
 */
package com.brivitra.merchant.qrcode.ddd.application;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioInitCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeBindingCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDeleteCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeDisableCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEditCommand;
import com.brivitra.merchant.qrcode.ddd.application.command.AudioQrcodeEnableCommand;
import com.brivitra.merchant.qrcode.ddd.application.config.MqttConfig;
import com.brivitra.merchant.qrcode.ddd.application.dto.AudioInitResult;
import com.brivitra.merchant.qrcode.ddd.application.dto.AudioQrcodeBindingResult;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.service.AudioDomainService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AudioApplication {

    private final AudioDomainService audioDomainService;

    private final MqttConfig mqttConfig;

    @Autowired
    public AudioApplication(AudioDomainService audioDomainService, MqttConfig mqttConfig) {
        this.audioDomainService = audioDomainService;
        this.mqttConfig = mqttConfig;
    }

    /**
     * 音贝初始化
     */
    public AudioInitResult audioInit(AudioInitCommand command) {
        AudioInitResult result = new AudioInitResult();
        // The domain init runs before the lock is taken, so if it throws, the shared config is
        // never touched.
        audioDomainService.init(command.getDeviceNum());
        // MqttConfig is one shared instance, so locking it keeps two concurrent inits from mixing
        // one call's device number with another call's copied values.
        synchronized (mqttConfig) {
            // This must happen before the copy, because setDeviceNum may also regenerate the
            // cached password for the new device.
            mqttConfig.setDeviceNum(command.getDeviceNum());
            BeanUtils.convertBean(mqttConfig, result);
        }
        return result;
    }

    /**
     * 音贝绑定二维码
     */
    public AudioQrcodeBindingResult audioQrcodeBinding(AudioQrcodeBindingCommand command){
        AudioQrcodeBindingResult result = new AudioQrcodeBindingResult();
        // Passes the qrcode id, device number, status and count through unchanged; the returned
        // ref id is the only thing placed in the result.
        AudioQrcodeRefId audioQrcodeRefId = audioDomainService.binding(command.getQrcodeId(),  command.getDeviceNum(), command.getStatus(), command.getCount());

        result.setAudioQrcodeRefId(audioQrcodeRefId);
        return result;
    }

    /**
     * 音贝二维码关联启用
     */
    public void audioQrcodeEnable(AudioQrcodeEnableCommand command){
        // Exceptions from the domain service, such as a repeated enable, propagate to the caller
        // because nothing is caught here.
        audioDomainService.audioQrcodeEnable(command.getAudioQrcodeRefId());
    }

    /**
     * 音贝二维码关联禁用
     */
    public void audioQrcodeDisable(AudioQrcodeDisableCommand command){
        audioDomainService.audioQrcodeDisable(command.getAudioQrcodeRefId());
    }

    /**
     * 音贝二维码关联编辑
     */
    public void audioQrcodeEdit(AudioQrcodeEditCommand command){
        // Only the device number and count are passed for change; the ref id selects which binding
        // is edited.
        audioDomainService.audioQrcodeEdit(command.getAudioQrcodeRefId(), command.getDeviceNum(), command.getCount());
    }

    /**
     * 音贝二维码关联删除
     */
    public void audioQrcodeDelete(AudioQrcodeDeleteCommand command){
        audioDomainService.audioQrcodeDelete(command.getAudioQrcodeRefId());
    }
}
