/*
 * Reads and inserts agent QR codes by copying between the domain Qrcode and the AgentQrcode row
 * with Spring BeanUtils.copyProperties, which moves properties whose names and types match.
 */
package com.brivitra.merchant.foundation.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.foundation.domain.model.Qrcode;
import com.brivitra.merchant.foundation.domain.model.QrcodeId;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.model.AgentQrcode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 二维码的仓储对象
 */

@Component
public class QrcodeRepository  implements Repository<Qrcode,QrcodeId> {

    private static final Logger log = LoggerFactory.getLogger(QrcodeRepository.class );

    @Autowired
    private AgentQrcodeMapper agentQrcodeMapper;

    @Override
    public Qrcode fromId(QrcodeId qrcodeId) {

        // The result always carries the requested id. When no row exists, a Qrcode holding only
        // that id is returned instead of null.
        Qrcode qrcode = new Qrcode(qrcodeId);

        AgentQrcode agentQrcode = agentQrcodeMapper.selectByPrimaryKey(qrcodeId.getId());

        if (agentQrcode != null) {

            BeanUtils.copyProperties(agentQrcode, qrcode);

        }

        return qrcode;
    }

    @Override
    public void update(Qrcode entity) {

    }

    @Override
    public void save(Qrcode entity) {

    }

    /**
     * Copies matching properties into a new row and inserts only its non-null fields. It returns
     * the id read back from the row object, which is whatever the mapper set there during the
     * insert.
     */
    public Long insert(Qrcode qrcode){

        AgentQrcode agentQrcode = new AgentQrcode();

        BeanUtils.copyProperties(qrcode, agentQrcode);

        agentQrcodeMapper.insertSelective(agentQrcode);

        return agentQrcode.getId();
    }
}
