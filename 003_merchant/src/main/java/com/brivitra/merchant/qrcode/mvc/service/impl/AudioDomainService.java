/*
 * Holds the business rules for speakers and their QR code bindings, reading and writing through
 * the repositories and deleting through the common mapper. Every operation except init first loads
 * what it needs through the private helpers. Those helpers throw IllegalArgumentException via
 * Assert.notNull when a lookup returns null, so an unknown QR code, device or binding stops the
 * call before any write. A device has to be created by init before it can be bound or chosen as
 * the new target of an edit. Enable, disable and edit load the binding, change it, then call
 * update.
 */
package com.brivitra.merchant.qrcode.mvc.service.impl;

import com.brivitra.merchant.foundation.domain.model.Qrcode;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivitra.merchant.foundation.domain.repository.QrcodeRepository;
import com.brivitra.merchant.qrcode.ddd.domain.model.Audio;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRef;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioQrcodeRefRepository;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefStatus;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioRepository;
import com.brivitra.merchant.qrcode.mvc.dao.AudioQrcodeRefCommonMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 云音响领域操作管理类
 */
@Component
public class AudioDomainService {

    private final AudioRepository audioRepository;

    private final AudioQrcodeRefRepository audioQrcodeRefRepository;

    private final QrcodeRepository qrcodeRepository;

    private final AudioQrcodeRefCommonMapper audioQrcodeRefCommonMapper;

    @Autowired
    public AudioDomainService(AudioRepository audioRepository, AudioQrcodeRefRepository audioQrcodeRefRepository, QrcodeRepository qrcodeRepository, AudioQrcodeRefCommonMapper audioQrcodeRefCommonMapper) {
        this.audioRepository = audioRepository;
        this.audioQrcodeRefRepository = audioQrcodeRefRepository;
        this.qrcodeRepository = qrcodeRepository;
        this.audioQrcodeRefCommonMapper = audioQrcodeRefCommonMapper;
    }

    /**
     * 音响设备初始化操作
     * @param deviceNum 设备号
     */
    public void init(String deviceNum) {
        // Init is idempotent: a second call for the same device number finds the saved speaker and
        // writes nothing.
        Audio audio = audioRepository.fromDeviceNum(deviceNum);
        if (audio == null) {
            audio = new Audio(deviceNum);
            audioRepository.save(audio);
        }
    }

    /**
     * 绑定操作
     * @param qrcodeId 二维码Id
     * @param deviceNum 设备号
     * @param status 状态
     * @return 绑定关系id
     */
    public AudioQrcodeRefId binding(QrcodeId qrcodeId, String deviceNum, Integer status) {
        // The returned QR code is not used; the call only guarantees the payment QR code exists.
        getQrcode(qrcodeId);
        Audio audio = getAudio(deviceNum);
        // Converts the foundation QrcodeId into this module's own QrcodeId type with the same
        // numeric id, because the binding repository is keyed by that type.
        com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId refQrcodeId = new com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId(qrcodeId.getId());
        // A QR code can be bound to at most one speaker. A second binding for it, even to the same
        // device, fails with IllegalStateException.
        if (audioQrcodeRefRepository.fromQrcodeId(refQrcodeId) != null) {
            throw new IllegalStateException("该二维码已经绑定 请勿重新绑定");
        }
        //初始化绑定关系
        AudioQrcodeRef audioQrcodeRef = new AudioQrcodeRef(audio.getId(), refQrcodeId,  deviceNum);
        // A null status keeps the constructor's default. Otherwise Integer.byteValue keeps only
        // the low 8 bits before the code lookup, e.g. 1 gives 1 and 257 also gives 1.
        if (status != null) {
            AudioQrcodeRefStatus audioQrcodeRefStatus = AudioQrcodeRefStatus.fromCode(status.byteValue());
            audioQrcodeRef.setStatus(audioQrcodeRefStatus);
        }
        audioQrcodeRefRepository.save(audioQrcodeRef);
        // The id is read after save, so it is whatever the entity carries once persisted.
        return audioQrcodeRef.getId();
    }

    /**
     * 启用
     * @param audioQrcodeRefId id
     */
    public void audioQrcodeEnable(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = getAudioQrcodeRef(audioQrcodeRefId);
        // The state change is made on the loaded entity and then written back through update.
        audioQrcodeRef.enable();
        audioQrcodeRefRepository.update(audioQrcodeRef);
    }

    /**
     * 禁用
     * @param audioQrcodeRefId id
     */
    public void audioQrcodeDisable(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = getAudioQrcodeRef(audioQrcodeRefId);
        audioQrcodeRef.disable();
        audioQrcodeRefRepository.update(audioQrcodeRef);
    }

    /**
     * 修改二维码关联的设备
     * @param audioQrcodeRefId 关联关系id
     * @param deviceNum 设备编号
     */
    public void audioQrcodeEdit(AudioQrcodeRefId audioQrcodeRefId, String deviceNum) {
        // The target device is checked before the binding is loaded, so an unknown device number
        // fails first, even when the binding is also missing.
        Audio audio = getAudio(deviceNum);
        AudioQrcodeRef audioQrcodeRef = getAudioQrcodeRef(audioQrcodeRefId);
        // The binding is repointed at the new speaker's id and device number.
        audioQrcodeRef.edit(audio.getId(), deviceNum);
        audioQrcodeRefRepository.update(audioQrcodeRef);

    }

    /**
     * 解绑二维码和设备关联关系
     * @param audioQrcodeRefId 关联关系id
     */
    public void audioQrcodeDelete(AudioQrcodeRefId audioQrcodeRefId) {
        // Loaded only so that a missing binding fails with the binding-not-found message. The
        // delete itself goes through the mapper with the raw Long id, not through the repository.
        getAudioQrcodeRef(audioQrcodeRefId);
        audioQrcodeRefCommonMapper.deleteAudioQrcodeRef(audioQrcodeRefId.getId());
    }

    /**
     * 业务逻辑 根据qrcodeId得到qrcode
     * @param qrcodeId 二维码Id
     * @return 二维码
     */
    private Qrcode getQrcode(QrcodeId qrcodeId) {
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        Assert.notNull(qrcode, "支付二维码不存在");
        return qrcode;
    }

    /**
     * 根据设备号 得到音响设备
     * @param deviceNum 设备号
     * @return 音响设备
     */
    private Audio getAudio(String deviceNum) {
        Audio audio = audioRepository.fromDeviceNum(deviceNum);
        Assert.notNull(audio, "设备不存在");
        return audio;
    }

    /**
     * Shared lookup for enable, disable, edit and delete; throws IllegalArgumentException when no
     * binding has the given id.
     */
    private AudioQrcodeRef getAudioQrcodeRef(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = audioQrcodeRefRepository.fromId(audioQrcodeRefId);
        Assert.notNull(audioQrcodeRef, "支付二维码与云音响绑定关系不存在");
        return audioQrcodeRef;
    }


}
