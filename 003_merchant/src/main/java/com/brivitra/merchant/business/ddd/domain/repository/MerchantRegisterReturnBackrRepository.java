/*
 * Stores, for each merchant registration, a return count and a list of return times as
 * MerchantRegisterReturnBackr records in rows handled by InMerchantRegisterReturnBackrMapper. Each
 * record links to one registration through its MerchantRegisterId, and fromMerchantRegisterId
 * finds it by that link. Reads go through transform, and update changes only the count, the time
 * list and the update time.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterReturnBackr;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterReturnBackrId;
import com.brivitra.partner.platform.dao.InMerchantRegisterReturnBackrMapper;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackr;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackrExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * <p>
 *     开放平台商户注册会方通知仓储类
 * </p>
 */
@Component
@Service
public class MerchantRegisterReturnBackrRepository implements Repository<MerchantRegisterReturnBackr,MerchantRegisterReturnBackrId> {
    /**
     * Field-injected; all reads and writes here go through it.
     */
    @Autowired
    private InMerchantRegisterReturnBackrMapper inMerchantRegisterReturnBackrMapper;

    @Override
    public MerchantRegisterReturnBackr fromId(MerchantRegisterReturnBackrId merchantRegisterReturnBackrId) {

        // The row is passed to transform unchecked, so the id must exist.
        InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr = inMerchantRegisterReturnBackrMapper.selectByPrimaryKey(merchantRegisterReturnBackrId.getId());

        return transform(inMerchantRegisterReturnBackr);
    }

    @Override
    public void update(MerchantRegisterReturnBackr merchantRegisterReturnBackr) {
        InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr = new InMerchantRegisterReturnBackr();
        // Only the count, time list and update time are copied; under the selective update the
        // registration link and create time stay as stored, so a record cannot be moved to another
        // registration here.
        inMerchantRegisterReturnBackr.setId(merchantRegisterReturnBackr.getId().getId());
        inMerchantRegisterReturnBackr.setReturnCount(merchantRegisterReturnBackr.getReturnCount());
        inMerchantRegisterReturnBackr.setReturnTimeList(merchantRegisterReturnBackr.getReturnTimeList());
        inMerchantRegisterReturnBackr.setUpdateTime(merchantRegisterReturnBackr.getUpdateTime());
        inMerchantRegisterReturnBackrMapper.updateByPrimaryKeySelective(inMerchantRegisterReturnBackr);
    }

    @Override
    public void save(MerchantRegisterReturnBackr merchantRegisterReturnBackr) {
        // No id is set on the record and none is copied back after insertSelective, so the
        // aggregate keeps whatever id it had; a caller needing the stored record can reload it
        // with fromMerchantRegisterId.
        InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr = new InMerchantRegisterReturnBackr();
        inMerchantRegisterReturnBackr.setMerchantRegisterId(merchantRegisterReturnBackr.getMerchantRegisterId().getId());
        inMerchantRegisterReturnBackr.setReturnCount(merchantRegisterReturnBackr.getReturnCount());
        inMerchantRegisterReturnBackr.setReturnTimeList(merchantRegisterReturnBackr.getReturnTimeList());
        inMerchantRegisterReturnBackr.setUpdateTime(merchantRegisterReturnBackr.getUpdateTime());
        inMerchantRegisterReturnBackr.setCreateTime(merchantRegisterReturnBackr.getCreateTime());

        inMerchantRegisterReturnBackrMapper.insertSelective(inMerchantRegisterReturnBackr);
    }

    /**
     * 获取商户记录
     */
    public MerchantRegisterReturnBackr fromMerchantRegisterId(MerchantRegisterId merchantRegisterId) {
        // Returns the first match or null; the query sets no ordering, so the result is only
        // predictable while each registration has one record.
        InMerchantRegisterReturnBackrExample inMerchantRegisterReturnBackrExample = new InMerchantRegisterReturnBackrExample();
        inMerchantRegisterReturnBackrExample.createCriteria().andMerchantRegisterIdEqualTo(merchantRegisterId.getId());
        List<InMerchantRegisterReturnBackr> inMerchantRegisterReturnBackr = inMerchantRegisterReturnBackrMapper.selectByExample(inMerchantRegisterReturnBackrExample);
        if(inMerchantRegisterReturnBackr!=null&&inMerchantRegisterReturnBackr.size()>0){
            return transform(inMerchantRegisterReturnBackr.get(0));
        }
        return null;
    }

    private MerchantRegisterReturnBackr transform(InMerchantRegisterReturnBackr inMerchantRegisterReturnBackr){
        // Both ids are wrapped in their value types straight from the row, so a null row fails
        // here.
        MerchantRegisterReturnBackr merchantRegisterReturnBackr=new MerchantRegisterReturnBackr(new MerchantRegisterReturnBackrId(inMerchantRegisterReturnBackr.getId()),
                new MerchantRegisterId(inMerchantRegisterReturnBackr.getMerchantRegisterId()),
                inMerchantRegisterReturnBackr.getReturnCount(), inMerchantRegisterReturnBackr.getReturnTimeList(),
                inMerchantRegisterReturnBackr.getCreateTime(),
                inMerchantRegisterReturnBackr.getUpdateTime());
        return merchantRegisterReturnBackr;
    }
}
