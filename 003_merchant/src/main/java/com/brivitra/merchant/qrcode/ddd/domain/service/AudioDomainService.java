/*
 * Binds, enables, disables, edits and deletes links between payment QR codes and devices, using
 * the Audio, AudioQrcodeRef and Qrcode repositories. Each operation first loads what it needs
 * through the private get helpers, which turn a missing QR code, device or link into
 * IllegalArgumentException. It then changes the domain object and writes it back. Device lookup
 * goes through AudioRepository.fromDeviceNum, which can insert devices, so binding or editing to a
 * new well-formed number registers that device. Links to devices with 17-digit numbers also carry
 * a JSON DeviceConfig holding a count.
 */
package com.brivitra.merchant.qrcode.ddd.domain.service;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.qrcode.ddd.dal.mapper.AudioQrcodeRefCommonMapper;
import com.brivitra.merchant.qrcode.ddd.domain.model.Audio;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioId;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRef;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefStatus;
import com.brivitra.merchant.qrcode.ddd.domain.model.DeviceConfig;
import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioQrcodeRefRepository;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioRepository;
import com.brivitra.merchant.qrcode.ddd.domain.repository.QrcodeRepository;

import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.ObjectUtils;

/**
 * 云音响-支付二维码关联 领域服务
 */
@Component
public class AudioDomainService {

    /**
     * This is the same 17-digit shape that AudioRepository registers through
     * CouldPrinterGPInterface. Only links to such devices get a DeviceConfig.
     */
    private final Pattern printerPattern = Pattern.compile("^[0-9]{17}$");

    private final AudioRepository audioRepository;

    private final AudioQrcodeRefRepository audioQrcodeRefRepository;

    private final QrcodeRepository qrcodeRepository;

    private final AudioQrcodeRefCommonMapper audioQrcodeRefCommonMapper;

    @Autowired
    public AudioDomainService(AudioRepository audioRepository,
                              AudioQrcodeRefRepository audioQrcodeRefRepository,
                              QrcodeRepository qrcodeRepository,
                              AudioQrcodeRefCommonMapper audioQrcodeRefCommonMapper) {
        this.audioRepository = audioRepository;
        this.audioQrcodeRefRepository = audioQrcodeRefRepository;
        this.qrcodeRepository = qrcodeRepository;
        this.audioQrcodeRefCommonMapper = audioQrcodeRefCommonMapper;
    }

    /**
     * 初始化设备
     *
     * @param deviceNum 设备号
     */
    public void init(String deviceNum) {
        // fromDeviceNum already inserts numbers that match its two patterns, so the save below
        // runs only for numbers matching neither. A null number fails at fromDeviceNum's
        // assertion.
        Audio audio = audioRepository.fromDeviceNum(deviceNum);
        if (audio == null) {
            audio = new Audio(deviceNum);
            audioRepository.save(audio);
        }
    }

    /**
     * 绑定二维码
     */
    public AudioQrcodeRefId binding(QrcodeId qrcodeId, String deviceNum, Integer status, Integer count) {

        // 校验支付二维码存在
        this.getQrcode(qrcodeId);

        // Resolving the device may register it automatically, so binding to a new well-formed
        // number succeeds without calling init first.
        Audio audio = this.getAudio(deviceNum);

        // At most one link may exist per QR code and device; an existing link aborts with
        // IllegalStateException.
        AudioQrcodeRef audioQrcodeRef = audioQrcodeRefRepository.fromQrcodeIdAnAudioId(qrcodeId, audio.getId());
        if(audioQrcodeRef!=null) {
            throw new IllegalStateException("该二维码已经绑定 请勿重新绑定");
        }
        audioQrcodeRef = new AudioQrcodeRef(audio.getId(), qrcodeId, deviceNum);

        if (status != null) {
            // The Integer is narrowed to a byte before lookup, so only -128 to 127 keep their
            // value; e.g. 300 becomes 44. A null status leaves whatever status the constructor
            // set.
            AudioQrcodeRefStatus audioQrcodeRefStatus = AudioQrcodeRefStatus.fromCode(status.byteValue());
            audioQrcodeRef.setStatus(audioQrcodeRefStatus);
        }

        if(printerPattern.matcher(deviceNum).matches()) {
            DeviceConfig config = new DeviceConfig();
            // Spring's ObjectUtils.isEmpty is true for a null Integer only. A count of 0 or below
            // is therefore stored as given, and only a missing count defaults to 1.
            if(!ObjectUtils.isEmpty(count)) {
                config.setCount(count);
            }else {
                config.setCount(1);
            }
            audioQrcodeRef.setConfig(JSONObject.toJSONString(config));
        }
        audioQrcodeRefRepository.save(audioQrcodeRef);
        // The id is present here because the repository's save writes the generated key back onto
        // the link.
        return audioQrcodeRef.getId();
    }

    /**
     * 启用二维码
     */
    public void audioQrcodeEnable(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = this.getAudioQrcodeRef(audioQrcodeRefId);
        audioQrcodeRef.enable();
        audioQrcodeRefRepository.update(audioQrcodeRef);
    }

    /**
     * 停用二维码
     */
    public void audioQrcodeDisable(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = this.getAudioQrcodeRef(audioQrcodeRefId);
        audioQrcodeRef.disable();
        audioQrcodeRefRepository.update(audioQrcodeRef);
    }

    /**
     * 编辑绑定数据
     */
    public void audioQrcodeEdit(AudioQrcodeRefId audioQrcodeRefId, String deviceNum, Integer count) {
        Audio audio = this.getAudio(deviceNum);

        AudioQrcodeRef audioQrcodeRef = this.getAudioQrcodeRef(audioQrcodeRefId);
        AudioQrcodeRef existingRef = audioQrcodeRefRepository.fromQrcodeIdAnAudioId(audioQrcodeRef.getQrcodeId(), audio.getId());
        // A link for the same QR code on the target device is accepted only when it is this very
        // link, e.g. when only the count changes and the device stays the same. Any other link
        // aborts the edit.
        if(existingRef!=null && !ObjectUtils.nullSafeEquals(existingRef.getId().getId(), audioQrcodeRefId.getId())) {
            throw new IllegalStateException("该二维码已经绑定 请勿重新绑定");
        }
        // Config is replaced only for 17-digit devices. Moving a link to another kind of device
        // keeps its previous config value.
        if(printerPattern.matcher(deviceNum).matches()) {
            DeviceConfig config = new DeviceConfig();
            if(!ObjectUtils.isEmpty(count)) {
                config.setCount(count);
            }else {
                config.setCount(1);
            }
            audioQrcodeRef.setConfig(JSONObject.toJSONString(config));
        }
        audioQrcodeRef.edit(audio.getId(), deviceNum);
        audioQrcodeRefRepository.update(audioQrcodeRef);
    }

    /**
     * 删除二维码与设备的绑定关系
     *
     * @param audioQrcodeRefId 二维码设备关联id
     */
    public void audioQrcodeDelete(AudioQrcodeRefId audioQrcodeRefId) {
        // This call is made only for its assertion, so a missing link fails with
        // IllegalArgumentException before the delete runs.
        this.getAudioQrcodeRef(audioQrcodeRefId);
        this.audioQrcodeRefCommonMapper.deleteAudioQrcodeRef(audioQrcodeRefId.getId());
    }

    private Qrcode getQrcode(QrcodeId qrcodeId) {
        Qrcode qrcode = qrcodeRepository.fromId(qrcodeId);
        Assert.notNull(qrcode, "支付二维码不存在");
        return qrcode;
    }

    private Audio getAudio(String deviceNum) {
        Audio audio = audioRepository.fromDeviceNum(deviceNum);
        Assert.notNull(audio, "设备不存在");
        return audio;
    }

    private AudioQrcodeRef getAudioQrcodeRef(AudioQrcodeRefId audioQrcodeRefId) {
        AudioQrcodeRef audioQrcodeRef = audioQrcodeRefRepository.fromId(audioQrcodeRefId);
        Assert.notNull(audioQrcodeRef, "支付二维码与云音响绑定关系不存在");
        return audioQrcodeRef;
    }
}
