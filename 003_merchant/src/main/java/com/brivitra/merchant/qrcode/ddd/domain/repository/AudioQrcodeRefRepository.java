/*
 * Loads and stores the links between an Audio device and a payment QR code, translating between
 * the domain AudioQrcodeRef and the InAudioQrcodeRef row through the generated mapper. Every read
 * goes through convertToDomain and every write through convertToIn. In the row, ids, status and
 * config are raw values; in the domain they are typed ids and an AudioQrcodeRefStatus. Lookups
 * that find nothing return null rather than throwing, and save writes the generated id back onto
 * the domain object.
 */
package com.brivitra.merchant.qrcode.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioId;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRef;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefId;
import com.brivitra.merchant.qrcode.ddd.domain.model.AudioQrcodeRefStatus;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.partner.platform.dao.InAudioQrcodeRefMapper;
import com.brivitra.partner.platform.model.InAudioQrcodeRef;
import com.brivitra.partner.platform.model.InAudioQrcodeRefExample;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.Assert;

/**
 * 云音响-支付二维码 关联表 Repository
 */
@Component
public class AudioQrcodeRefRepository implements Repository<AudioQrcodeRef, AudioQrcodeRefId> {

    private final InAudioQrcodeRefMapper inAudioQrcodeRefMapper;

    @Autowired
    public AudioQrcodeRefRepository(InAudioQrcodeRefMapper inAudioQrcodeRefMapper) {
        this.inAudioQrcodeRefMapper = inAudioQrcodeRefMapper;
    }

    @Override
    public AudioQrcodeRef fromId(AudioQrcodeRefId audioQrcodeRefId) {
        // A null id fails fast with IllegalArgumentException from Spring's Assert. A missing row
        // yields null through convertToDomain.
        Assert.notNull(audioQrcodeRefId, "云音响-支付二维码关联id 不能为空");
        return this.convertToDomain(inAudioQrcodeRefMapper.selectByPrimaryKey(audioQrcodeRefId.getId()));
    }

    /**
     * Only the first matching row is returned, or null when there is none. The arguments are not
     * null-checked, so a null qrcodeId or audioId throws NullPointerException on getId(). The
     * domain service treats a non-null result as "already bound".
     */
    public AudioQrcodeRef fromQrcodeIdAnAudioId(QrcodeId qrcodeId, AudioId audioId) {
        InAudioQrcodeRefExample example = new InAudioQrcodeRefExample();
        example.createCriteria().andQrcodeIdEqualTo(qrcodeId.getId()).andAudioIdEqualTo(audioId.getId());
        List<InAudioQrcodeRef> inAudioQrcodeRefs = inAudioQrcodeRefMapper.selectByExample(example);
        if(inAudioQrcodeRefs!=null && inAudioQrcodeRefs.size()>0) {
            return this.convertToDomain(inAudioQrcodeRefs.get(0));
        }
        return null;
    }

    /**
     * Returns null, not an empty list, when the QR code has no links, so callers must null-check
     * before iterating.
     */
    public List<AudioQrcodeRef> fromQrcodeId(QrcodeId qrcodeId) {
        InAudioQrcodeRefExample example = new InAudioQrcodeRefExample();
        example.createCriteria().andQrcodeIdEqualTo(qrcodeId.getId());
        List<InAudioQrcodeRef> inAudioQrcodeRefs = inAudioQrcodeRefMapper.selectByExample(example);
        if(inAudioQrcodeRefs!=null && inAudioQrcodeRefs.size()>0) {
            List<AudioQrcodeRef> audioQrcodeRefs = new ArrayList<>();
            inAudioQrcodeRefs.forEach(inAudioQrcodeRef -> {
                audioQrcodeRefs.add(this.convertToDomain(inAudioQrcodeRef));
            });
            return audioQrcodeRefs;
        }
        return null;
    }

    @Override
    public void update(AudioQrcodeRef audioQrcodeRef) {
        // Only the id is required. With the mapper's selective update, null fields of the domain
        // object leave the stored columns unchanged.
        Assert.notNull(audioQrcodeRef.getId(), "云音响-支付二维码关联id 不能为空");
        InAudioQrcodeRef inAudioQrcodeRef = this.convertToIn(audioQrcodeRef);
        inAudioQrcodeRefMapper.updateByPrimaryKeySelective(inAudioQrcodeRef);
    }

    @Override
    public void save(AudioQrcodeRef audioQrcodeRef) {
        InAudioQrcodeRef inAudioQrcodeRef = this.convertToIn(audioQrcodeRef);
        inAudioQrcodeRefMapper.insertSelective(inAudioQrcodeRef);
        // The new id is read back from the row object after insertSelective, so this relies on the
        // mapper writing the generated key into it; otherwise the domain id wraps null.
        audioQrcodeRef.setId(new AudioQrcodeRefId(inAudioQrcodeRef.getId()));
    }

    /**
     * Null in gives null out, which is how fromId and the list lookups report a missing row.
     */
    private AudioQrcodeRef convertToDomain(InAudioQrcodeRef inAudioQrcodeRef) {
        if (inAudioQrcodeRef == null) {
            return null;
        }
        AudioQrcodeRef audioQrcodeRef = new AudioQrcodeRef(
                new AudioId(inAudioQrcodeRef.getAudioId()),
                new QrcodeId(inAudioQrcodeRef.getQrcodeId()),
                inAudioQrcodeRef.getMqSecondTopic(),
                AudioQrcodeRefStatus.fromCode(inAudioQrcodeRef.getStatus()),
                inAudioQrcodeRef.getConfig());
        audioQrcodeRef.setId(new AudioQrcodeRefId(inAudioQrcodeRef.getId()));
        return audioQrcodeRef;
    }

    /**
     * Each typed wrapper is unwrapped to its raw value, and a null wrapper becomes a null column,
     * which the selective insert and update skip.
     */
    private InAudioQrcodeRef convertToIn(AudioQrcodeRef audioQrcodeRef) {
        InAudioQrcodeRef inAudioQrcodeRef = new InAudioQrcodeRef();
        inAudioQrcodeRef.setId(audioQrcodeRef.getId() == null ? null : audioQrcodeRef.getId().getId());
        inAudioQrcodeRef.setAudioId(audioQrcodeRef.getAudioId() == null ? null : audioQrcodeRef.getAudioId().getId());
        inAudioQrcodeRef.setQrcodeId(audioQrcodeRef.getQrcodeId() == null ? null : audioQrcodeRef.getQrcodeId().getId());
        inAudioQrcodeRef.setMqSecondTopic(audioQrcodeRef.getMqSecondTopic());
        inAudioQrcodeRef.setStatus(audioQrcodeRef.getStatus() == null ? null : audioQrcodeRef.getStatus().getCode());
        inAudioQrcodeRef.setConfig(audioQrcodeRef.getConfig() == null ? null : audioQrcodeRef.getConfig());

        return inAudioQrcodeRef;
    }
}
