/*
 * Loads and stores Audio devices from the InAudio table. When a device number is looked up but not
 * yet stored, numbers of two recognised shapes are registered automatically. Lookup by device
 * number is therefore not read-only: it may insert a row, and for 17-digit numbers it first
 * registers the device through CouldPrinterGPInterface. Every read and write shares
 * convertToDomain and convertToIn to move between InAudio rows and Audio objects.
 */
package com.brivitra.merchant.qrcode.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcode.ddd.domain.model.Audio;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioId;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioStatus;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CouldPrinterGPInterface;
import com.brivitra.partner.platform.dao.InAudioMapper;
import com.brivitra.partner.platform.model.InAudio;
import com.brivitra.partner.platform.model.InAudioExample;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 云音响 Repository
 */
@Component
public class AudioRepository implements Repository<Audio, AudioId> {

    private static final Logger log = LoggerFactory.getLogger(AudioRepository.class);

    private final InAudioMapper inAudioMapper;
    /**
     * Both patterns are anchored: "ZS" followed by exactly ten digits, e.g. ZS0123456789, and
     * exactly seventeen digits. No string can match both.
     */
    private final Pattern pattern = Pattern.compile("^ZS[0-9]{10}$");
    private final Pattern printerPattern = Pattern.compile("^[0-9]{17}$");

    @Autowired
    private CouldPrinterGPInterface couldPrinterGPInterface;

    @Autowired
    public AudioRepository(InAudioMapper inAudioMapper) {
        this.inAudioMapper = inAudioMapper;
    }

    @Override
    public Audio fromId(AudioId audioId) {
        Assert.notNull(audioId, "云音响id不能为空");
        return this.convertToDomain(inAudioMapper.selectByPrimaryKey(audioId.getId()));
    }

    public Audio fromDeviceNum(String deviceNum) {
        Assert.notNull(deviceNum, "云音响设备号不能为空");
        InAudioExample inAudioExample = new InAudioExample();
        inAudioExample.createCriteria().andDeviceNumEqualTo(deviceNum);
        List<InAudio> inAudios = inAudioMapper.selectByExample(inAudioExample);
        // A stored row always wins and is returned before either pattern is tried, so
        // auto-registration happens only the first time a number is seen.
        if(inAudios!=null && inAudios.size()>0) {
            return this.convertToDomain(inAudios.get(0));
        }

        Matcher matcher = this.pattern.matcher(deviceNum);
        if (matcher.matches()) {
            // A number such as ZS0123456789 with no stored row is inserted with status 1 and
            // returned. The result is built from the in-memory row, so fields the insert did not
            // fill, such as name and the times, stay null unless the mapper writes them back.
            InAudio inAudio = new InAudio();
            inAudio.setDeviceNum(deviceNum);
            inAudio.setStatus((byte)1);
            inAudioMapper.insertSelective(inAudio);
            return this.convertToDomain(inAudio);
        }

        if(this.printerPattern.matcher(deviceNum).matches()) {
            // The device is registered before the insert, so if addDevice throws, no row is
            // written.
            couldPrinterGPInterface.addDevice(deviceNum);
            InAudio inAudio = new InAudio();
            inAudio.setDeviceNum(deviceNum);
            inAudio.setStatus((byte)1);
            inAudioMapper.insertSelective(inAudio);
            return this.convertToDomain(inAudio);
        }

        // A number matching neither shape, such as ZS123, gives null.
        return null;
    }

    @Override
    public void update(Audio audio) {
        Assert.notNull(audio.getId(), "云音响id不能为空");
        // This is a selective update by primary key, so null fields of the Audio are not written.
        inAudioMapper.updateByPrimaryKeySelective(this.convertToIn(audio));
    }

    @Override
    public void save(Audio audio) {
        InAudio inAudio = this.convertToIn(audio);
        inAudioMapper.insertSelective(inAudio);
        // The generated id is read back from the row object after the insert.
        audio.setId(new AudioId(inAudio.getId()));
    }

    private Audio convertToDomain(InAudio inAudio) {
        if (inAudio == null) {
            return null;
        }
        Audio audio = new Audio(
                inAudio.getDeviceNum(),
                inAudio.getName(),
                inAudio.getDescription(),
                AudioStatus.fromCode(inAudio.getStatus()),
                inAudio.getCreateTime(),
                inAudio.getUpdateTime()
        );
        audio.setId(new AudioId(inAudio.getId()));
        return audio;
    }

    private InAudio convertToIn(Audio audio) {
        InAudio inAudio = new InAudio();
        inAudio.setId(audio.getId() == null ? null : audio.getId().getId());
        inAudio.setName(audio.getName());
        inAudio.setDeviceNum(audio.getDeviceNum());
        inAudio.setDescription(audio.getDescription());
        inAudio.setStatus(audio.getStatus() == null ? null : audio.getStatus().getCode());
        inAudio.setCreateTime(audio.getCreateTime());
        inAudio.setUpdateTime(audio.getUpdateTime());
        return inAudio;
    }
}
