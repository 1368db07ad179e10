/*
 * Loads and writes face-payment authentication records through AutoSmilePayInitializeMapper,
 * converting between the SmilePayInitialize entity and its AutoSmilePayInitializeWithBLOBs row.
 * Records are looked up by ZIM id, and changes go back through update, which rewrites the row by
 * primary key.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model.SmilePayInitializeId;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper.AutoSmilePayInitializeMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitializeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitializeWithBLOBs;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SmilePayInitializeRepository implements Repository<SmilePayInitialize, SmilePayInitializeId> {

    private static final Logger log = LoggerFactory.getLogger(SmilePayInitializeRepository.class);

    @Autowired
    private AutoSmilePayInitializeMapper autoSmilePayInitializeMapper;

    @Override
    public SmilePayInitialize fromId(SmilePayInitializeId smilePayInitializeId) {
        return null;
    }

    @Override
    public void save(SmilePayInitialize entity) {
    }

    @Override
    public void update(SmilePayInitialize smilePayInitialize) {

        // Spring's BeanUtils copies the same-named, type-compatible properties; id and orderId are
        // value types in the entity, so they are set explicitly afterwards from their raw ids.
        AutoSmilePayInitializeWithBLOBs autoSmilePayInitialize =  new AutoSmilePayInitializeWithBLOBs();
        BeanUtils.copyProperties(smilePayInitialize,autoSmilePayInitialize);
        // The entity must already carry an id, because getId() is dereferenced without a check.
        autoSmilePayInitialize.setId(smilePayInitialize.getId().getId());
        if(smilePayInitialize.getOrderId() != null){
            autoSmilePayInitialize.setOrderId(smilePayInitialize.getOrderId().getId());
        }
        // updateTime is stamped with the current time, replacing whatever value was copied from
        // the entity.
        autoSmilePayInitialize.setUpdateTime(new Date());
        // The WithBLOBs variant also writes the large text columns, such as the ZIM client data.
        autoSmilePayInitializeMapper.updateByPrimaryKeyWithBLOBs(autoSmilePayInitialize);
    }

    /**
     * Returns null when no row matches. When several rows share the ZIM id, the last element of
     * the mapper's list is used: with three matches, index 2 is taken. No ordering criterion is
     * set, so "last" follows the order in which the query returns the rows.
     */
    public SmilePayInitialize fromByZimId(String zimId) {
        AutoSmilePayInitializeExample autoSmilePayInitializeExample = new AutoSmilePayInitializeExample();
        autoSmilePayInitializeExample.createCriteria().andZimIdEqualTo(zimId);
        List<AutoSmilePayInitializeWithBLOBs> inSmilePayInitializes = autoSmilePayInitializeMapper.selectByExampleWithBLOBs(autoSmilePayInitializeExample);
        if(inSmilePayInitializes !=null && inSmilePayInitializes.size()>0){
            return new SmilePayInitialize(inSmilePayInitializes.get(inSmilePayInitializes.size()-1));
        }
        return null;
    }
}
