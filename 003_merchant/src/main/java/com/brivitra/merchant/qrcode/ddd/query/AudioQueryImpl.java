/*
 * Serves the read-only cloud speaker queries over REST, with all data coming from the DAL mapper.
 * One query returns the detail of a QR code looked up by its id. The other lists the names of the
 * QR codes bound to a speaker. For that list, the device number is first resolved to a speaker
 * through the repository, and the speaker's numeric id is then used for the mapper query.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioQrcodeBindingInfoCondition;
import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioQrcodeDetailCondition;
import com.brivitra.merchant.qrcode.ddd.domain.model.Audio;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioRepository;
import com.brivitra.merchant.qrcode.mvc.dao.AudioDalMapper;
import com.brivitra.merchant.qrcode.mvc.dao.dto.AudioQrcodeBindingInfoDTO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.AudioQrcodeDetailDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 云音响查询接口实现类
 */
@RestController
public class AudioQueryImpl implements AudioQuery {

    private final AudioDalMapper audioDalMapper;

    private final AudioRepository audioRepository;


    @Autowired
    public AudioQueryImpl(AudioDalMapper audioDalMapper, AudioRepository audioRepository) {
        this.audioDalMapper = audioDalMapper;
        this.audioRepository = audioRepository;
    }


    @Override
    public AudioQrcodeDetailDTO audioQrcodeDetail(@RequestBody AudioQrcodeDetailCondition condition) {
        // The condition must carry a QR code id; only its wrapped Long reaches the mapper.
        return audioDalMapper.findAudioQrcodeDetail(condition.getQrcodeId().getId());
    }

    @Override
    public AudioQrcodeBindingInfoDTO audioQrcodeBingdingInfo(@RequestBody AudioQrcodeBindingInfoCondition condition) {
        Audio audio = audioRepository.fromDeviceNum(condition.getDeviceNum());
        // A device number with no initialized speaker is rejected here with
        // IllegalArgumentException, before any query runs.
        Assert.notNull(audio, "设备未初始化");
        // A missing offset defaults to 0, which starts the list at its beginning; the incoming
        // condition object is changed in place.
        if (condition.getOffset() == null) {
            condition.setOffset(0);
        }
        AudioQrcodeBindingInfoDTO audioQrcodeBindingInfoDTO = new AudioQrcodeBindingInfoDTO();
        // The mapper is queried by the speaker's internal id, not by the device number the caller
        // sent.
        audioQrcodeBindingInfoDTO.setQrcodeNames(audioDalMapper.searchQrcodeName(condition.getOffset(), audio.getId().getId()));
        return audioQrcodeBindingInfoDTO;
    }
}
