/*
 * Read-side queries for audio devices and the QR codes bound to them. They return a paged device
 * list, a single code's detail, and the names of codes bound to a device. The list and detail
 * queries go straight to the data mapper. The binding lookup first resolves the device through the
 * repository, then queries the mapper with the device's internal id.
 */
package com.brivitra.merchant.qrcode.ddd.query;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcode.ddd.dal.condition.AudioListCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.AudioQrcodeDetailDTO;
import com.brivitra.merchant.qrcode.ddd.dal.mapper.AudioDalMapper;
import com.brivitra.merchant.qrcode.ddd.domain.model.Audio;
import com.brivitra.merchant.qrcode.ddd.domain.model.DeviceConfig;
import com.brivitra.merchant.qrcode.ddd.domain.repository.AudioRepository;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeBindingInfoCondition;
import com.brivitra.merchant.qrcode.ddd.query.condition.AudioQrcodeDetailCondition;
import com.brivitra.merchant.qrcode.ddd.query.dto.AudioQrcodeBindingInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

@Component
public class AudioQuery {

    private final AudioDalMapper audioDalMapper;
    private final AudioRepository audioRepository;

    @Autowired
    public AudioQuery(AudioDalMapper audioDalMapper, AudioRepository audioRepository) {
        this.audioDalMapper = audioDalMapper;
        this.audioRepository = audioRepository;
    }
    public PagingResult<AudioQrcodeDetailDTO> audioList(AudioListCondition condition) {
        PagingResult<AudioQrcodeDetailDTO> audioQrcodeDetailDTOPagingResult = new PagingResult<>();

        // The count query runs first and rows are fetched only when it is positive. On a zero
        // count the result has no total set and an empty item list.
        Integer totalCount = audioDalMapper.audioListCount(condition);
        if (totalCount > 0) {
            audioQrcodeDetailDTOPagingResult.setTotal(totalCount);

            List<AudioQrcodeDetailDTO> audioQrcodeDetailDTOS = audioDalMapper.audioList(condition);
            //填充语音配置播放次数
            audioQrcodeDetailDTOS.forEach(audioQrcodeDetailDTO ->{
                // Rows with a null or empty config keep their count as fetched. Otherwise the JSON
                // is parsed into DeviceConfig and its replay count is copied onto the row.
                if (!StringUtils.isEmpty(audioQrcodeDetailDTO.getConfig())) {
                    DeviceConfig config = JSONObject.parseObject(audioQrcodeDetailDTO.getConfig(), DeviceConfig.class);
                    //获取重播次数
                    audioQrcodeDetailDTO.setCount(config.getCount());
                }
            });
            audioQrcodeDetailDTOPagingResult.setItems(audioQrcodeDetailDTOS);
        }else {
            audioQrcodeDetailDTOPagingResult.setItems(new ArrayList<>());
        }

        return audioQrcodeDetailDTOPagingResult;
    }

    public AudioQrcodeDetailDTO audioQrcodeDetail(AudioQrcodeDetailCondition condition) {
        // Only the first matching row is returned; a null or empty result gives null.
        List<AudioQrcodeDetailDTO> audioQrcodeDetailDTOS = audioDalMapper.findAudioQrcodeDetail(condition.getQrcodeId().getId());
        if(audioQrcodeDetailDTOS != null && audioQrcodeDetailDTOS.size() > 0)
            return audioQrcodeDetailDTOS.get(0);
        return null;
    }

    public AudioQrcodeBindingInfoDTO audioQrcodeBingdingInfo(AudioQrcodeBindingInfoCondition condition){
        Audio audio = audioRepository.fromDeviceNum(condition.getDeviceNum());
        // If no device matches the number, Assert.notNull throws IllegalArgumentException with
        // this message before any query runs.
        Assert.notNull(audio,"设备未初始化");

        // A missing offset defaults to 0, which changes the caller's condition object in place.
        if(condition.getOffset() == null){
            condition.setOffset(0);
        }

        AudioQrcodeBindingInfoDTO audioQrcodeBindingInfoDTO = new AudioQrcodeBindingInfoDTO();
        // The search uses the resolved device's id, not the device number from the condition.
        audioQrcodeBindingInfoDTO.setQrcodeNames(audioDalMapper.searchQrcodeName(condition.getOffset(),
                audio.getId().getId()));

        return audioQrcodeBindingInfoDTO;
    }
}
