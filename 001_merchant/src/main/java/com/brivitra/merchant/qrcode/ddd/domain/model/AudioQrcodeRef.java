/*
 * Entity linking an audio device to a QR code under a topic string, with an enable/disable status.
 * The creating constructor starts ENABLE. enable and disable reject a repeat of the current
 * status, while setStatus and the four-argument constructor set status with no check.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import lombok.Getter;

/**
 * 语音模块与二维码的关联关系.
 */
@Getter
public class AudioQrcodeRef extends Entity<AudioQrcodeRefId> {

    private AudioId audioId;
    private QrcodeId qrcodeId;
    private String mqSecondTopic;
    private AudioQrcodeRefStatus status;

    public AudioQrcodeRef(AudioId audioId, QrcodeId qrcodeId, String mqSecondTopic) {
        this.audioId = audioId;
        this.qrcodeId = qrcodeId;
        this.mqSecondTopic = mqSecondTopic;
        this.status = AudioQrcodeRefStatus.ENABLE;
    }

    /**
     * 启用
     */
    public void enable() {
        // status.equals needs a non-null status, so after the no-argument constructor call
        // setStatus first.
        if (status.equals(AudioQrcodeRefStatus.ENABLE)) {
            throw new IllegalStateException("关联已启用 请勿重复操作");
        }
        status = AudioQrcodeRefStatus.ENABLE;
    }

    /**
     * 禁用
     */
    public void disable() {
        if (status.equals(AudioQrcodeRefStatus.DISABLE)) {
            throw new IllegalStateException("关联已禁用 请勿重复操作");
        }
        status = AudioQrcodeRefStatus.DISABLE;
    }

    /**
     * 编辑关联
     */
    public void edit(AudioId audioId, String mqSecondTopic) {
        // Only the audio and the topic change; the QR code and status are kept.
        this.audioId = audioId;
        this.mqSecondTopic = mqSecondTopic;
    }

    public void setStatus(AudioQrcodeRefStatus status) {
        this.status = status;
    }

    public AudioQrcodeRef() {
    }

    /**
     * Restores a stored link with its saved status instead of defaulting to ENABLE.
     */
    public AudioQrcodeRef(AudioId audioId, QrcodeId qrcodeId, String mqSecondTopic, AudioQrcodeRefStatus status) {
        this.audioId = audioId;
        this.qrcodeId = qrcodeId;
        this.mqSecondTopic = mqSecondTopic;
        this.status = status;
    }
}
