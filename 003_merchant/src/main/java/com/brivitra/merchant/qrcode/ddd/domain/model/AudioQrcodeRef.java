/*
 * Domain entity linking an audio device to a QR code, with a second-level MQ topic, an
 * ENABLE/DISABLE status and a config string. Links made with the three-argument constructor start
 * as ENABLE. The enable and disable methods refuse to repeat the current state, while setStatus
 * and the other constructors assign status without any check.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.Entity;

public class AudioQrcodeRef extends Entity<AudioQrcodeRefId> {

    private AudioId audioId;

    private QrcodeId qrcodeId;

    private String mqSecondTopic;

    private AudioQrcodeRefStatus status;

    private String config;


    public AudioQrcodeRef(AudioId audioId, QrcodeId qrcodeId, String mqSecondTopic) {
        this.audioId = audioId;
        this.qrcodeId = qrcodeId;
        this.mqSecondTopic = mqSecondTopic;
        this.status = AudioQrcodeRefStatus.ENABLE;
    }

    public void enable() {
        // status.equals throws NullPointerException if status is null, which happens after the
        // no-argument constructor when no status has been set.
        if (status.equals(AudioQrcodeRefStatus.ENABLE)) {
            throw new IllegalStateException("关联已启用 请勿重复操作");
        }
        this.status = AudioQrcodeRefStatus.ENABLE;
    }

    public void disable() {
        if (status.equals(AudioQrcodeRefStatus.DISABLE)) {
            throw new IllegalStateException("关联已禁用 请勿重复操作");
        }
        this.status = AudioQrcodeRefStatus.DISABLE;
    }

    /**
     * Changes the device and topic but not qrcodeId or status, and applies no state check, so a
     * disabled link can still be edited.
     */
    public void edit(AudioId audioId, String mqSecondTopic) {
        this.audioId = audioId;
        this.mqSecondTopic = mqSecondTopic;
    }

    /**
     * Bypasses the duplicate-operation checks in enable and disable.
     */
    public void setStatus(AudioQrcodeRefStatus status) {
        this.status = status;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public AudioId getAudioId() {
        return audioId;
    }

    public QrcodeId getQrcodeId() {
        return qrcodeId;
    }

    public String getMqSecondTopic() {
        return mqSecondTopic;
    }

    public AudioQrcodeRefStatus getStatus() {
        return status;
    }

    public String getConfig() {
        return config;
    }

    /**
     * Leaves every field null, including status.
     */
    public AudioQrcodeRef(){}

    public AudioQrcodeRef(AudioId audioId, QrcodeId qrcodeId, String mqSecondTopic, AudioQrcodeRefStatus status, String config) {
        this.audioId = audioId;
        this.qrcodeId = qrcodeId;
        this.mqSecondTopic = mqSecondTopic;
        this.status = status;
        this.config = config;
    }
}
