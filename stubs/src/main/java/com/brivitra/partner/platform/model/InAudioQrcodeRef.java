// Stand-in for the maker's platform data library: a row of table in_audio_qrcode_ref.
package com.brivitra.partner.platform.model;

public class InAudioQrcodeRef {

    private Long id;

    private Long audioId;

    private String config;

    private String mqSecondTopic;

    private Long qrcodeId;

    private Byte status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getAudioId() {
        return audioId;
    }

    public void setAudioId(Long audioId) {
        this.audioId = audioId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getMqSecondTopic() {
        return mqSecondTopic;
    }

    public void setMqSecondTopic(String mqSecondTopic) {
        this.mqSecondTopic = mqSecondTopic;
    }

    public Long getQrcodeId() {
        return qrcodeId;
    }

    public void setQrcodeId(Long qrcodeId) {
        this.qrcodeId = qrcodeId;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }
}
