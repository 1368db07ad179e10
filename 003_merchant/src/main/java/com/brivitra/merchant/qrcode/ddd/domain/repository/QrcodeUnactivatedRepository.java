/*
 * Converts between the domain QrcodeUnactivated and the mapper's InQrcodeUnactivated record,
 * reading and writing by primary key.
 */
package com.brivitra.merchant.qrcode.ddd.domain.repository;

import com.brivitra.merchant.qrcode.ddd.dal.mapper.QrcodeUnactivatedMapper;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivated;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeUnactivatedId;
import com.brivitra.partner.platform.model.InQrcodeUnactivated;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 未激活二维码仓库
 */
@Component
public class QrcodeUnactivatedRepository {

    @Autowired
    private QrcodeUnactivatedMapper qrcodeUnactivatedMapper;

    /**
     * Returns null when no row matches; a null id throws NullPointerException on getId.
     */
    public QrcodeUnactivated fromId(QrcodeUnactivatedId id) {
        InQrcodeUnactivated in = qrcodeUnactivatedMapper.selectByPrimaryKey(id.getId());
        return in == null ? null : QrcodeUnactivated.convertToDomain(in);
    }

    /**
     * Converts the whole domain object and passes every field to updateByPrimaryKey.
     */
    public void update(QrcodeUnactivated qrcodeUnactivated) {
        qrcodeUnactivatedMapper.updateByPrimaryKey(qrcodeUnactivated.convertToIn());
    }
}
