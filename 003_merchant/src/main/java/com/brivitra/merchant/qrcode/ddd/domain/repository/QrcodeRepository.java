package com.brivitra.merchant.qrcode.ddd.domain.repository;

import com.brivitra.merchant.qrcode.ddd.domain.model.Qrcode;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.model.AgentQrcode;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Reads pay QR codes from the platform's qrcode table. The bean has its own name because the
 * foundation part holds a QrcodeRepository class too.
 */
@Component("payQrcodeRepository")
public class QrcodeRepository {

    @Autowired
    private AgentQrcodeMapper agentQrcodeMapper;

    /**
     * Returns null when no row has this id.
     */
    public Qrcode fromId(QrcodeId qrcodeId) {
        AgentQrcode agentQrcode = agentQrcodeMapper.selectByPrimaryKey(qrcodeId.getId());
        if (agentQrcode == null) {
            return null;
        }
        Qrcode qrcode = new Qrcode();
        BeanUtils.copyProperties(agentQrcode, qrcode, "id");
        qrcode.setId(qrcodeId);
        return qrcode;
    }

    /**
     * Stores a new code; returns the generated id, which insertSelective writes back.
     */
    public Long insert(Qrcode qrcode) {
        AgentQrcode agentQrcode = new AgentQrcode();
        BeanUtils.copyProperties(qrcode, agentQrcode, "id");
        agentQrcodeMapper.insertSelective(agentQrcode);
        return agentQrcode.getId();
    }
}
