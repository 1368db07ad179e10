/*
 * Translates MerchantRegister aggregates for open-platform merchant registration to and from
 * InMerchantRegister rows via InMerchantRegisterMapper. Every read goes through transform, which
 * builds the aggregate with its id and turns the stored status and return-status codes into enums;
 * writes store each enum's value field. Besides lookup by id, a registration can be found by
 * register token, external merchant number or merchant number, each giving the first match or
 * null. save fills the aggregate's id from the inserted record so later update calls can address
 * the row.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegister;
import com.brivitra.merchant.business.ddd.domain.model.MerchantRegisterId;
import com.brivitra.partner.platform.dao.InMerchantRegisterMapper;
import com.brivitra.partner.platform.model.InMerchantRegister;
import com.brivitra.partner.platform.model.InMerchantRegisterExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * <p>
 *     开放平台注册仓储类
 * </p>
 */
@Component
@Service
public class MerchantRegisterRepository implements Repository<MerchantRegister,MerchantRegisterId> {

    /**
     * Field-injected, so it stays null if the class is created with new instead of by Spring.
     */
    @Autowired
    private InMerchantRegisterMapper inMerchantRegisterMapper;

    @Override
    public MerchantRegister fromId(MerchantRegisterId merchantRegisterId) {
        // The selected record goes to transform without a null check, so this expects the id to
        // exist.
        InMerchantRegister inMerchantRegister = inMerchantRegisterMapper.selectByPrimaryKey(merchantRegisterId.getId());
        return transform(inMerchantRegister);
    }

    @Override
    public void update(MerchantRegister merchantRegister) {
        InMerchantRegister inMerchantRegister = new InMerchantRegister();
        // Needs an aggregate that already has an id. Merchant number and create time are not
        // copied, so the selective update leaves those columns as stored.
        inMerchantRegister.setId(merchantRegister.getId().getId());
        inMerchantRegister.setName(merchantRegister.getName());
        inMerchantRegister.setContact(merchantRegister.getContact());
        inMerchantRegister.setMobilePhone(merchantRegister.getMobilePhone());
        inMerchantRegister.setEmail(merchantRegister.getEmail());
        inMerchantRegister.setAddress(merchantRegister.getAddress());
        // Status and return status are dereferenced for their codes, so both must be non-null on
        // the aggregate.
        inMerchantRegister.setStatus(merchantRegister.getStatus().value);
        inMerchantRegister.setReturnUrl(merchantRegister.getReturnUrl());
        inMerchantRegister.setAppid(merchantRegister.getAppid());
        inMerchantRegister.setOrgId(merchantRegister.getOrgId());
        inMerchantRegister.setOutMerchantNo(merchantRegister.getOutMerchantNo());
        inMerchantRegister.setRegisterToken(merchantRegister.getRegisterToken());
        inMerchantRegister.setReturnStatus(merchantRegister.getReturnStatus().value);
        inMerchantRegister.setUpdateTime(merchantRegister.getUpdateTime());
        inMerchantRegisterMapper.updateByPrimaryKeySelective(inMerchantRegister);
    }

    @Override
    public void save(MerchantRegister merchantRegister) {
        // Copies the same fields as update plus the create time; the merchant number is not
        // copied, so this insert does not supply one.
        InMerchantRegister inMerchantRegister = new InMerchantRegister();
        inMerchantRegister.setName(merchantRegister.getName());
        inMerchantRegister.setContact(merchantRegister.getContact());
        inMerchantRegister.setMobilePhone(merchantRegister.getMobilePhone());
        inMerchantRegister.setEmail(merchantRegister.getEmail());
        inMerchantRegister.setAddress(merchantRegister.getAddress());
        inMerchantRegister.setStatus(merchantRegister.getStatus().value);
        inMerchantRegister.setReturnUrl(merchantRegister.getReturnUrl());
        inMerchantRegister.setAppid(merchantRegister.getAppid());
        inMerchantRegister.setOrgId(merchantRegister.getOrgId());
        inMerchantRegister.setOutMerchantNo(merchantRegister.getOutMerchantNo());
        inMerchantRegister.setRegisterToken(merchantRegister.getRegisterToken());
        inMerchantRegister.setReturnStatus(merchantRegister.getReturnStatus().value);
        inMerchantRegister.setUpdateTime(merchantRegister.getUpdateTime());
        inMerchantRegister.setCreateTime(merchantRegister.getCreateTime());
        inMerchantRegisterMapper.insertSelective(inMerchantRegister);
        // The generated key is read back from the inserted record, so this relies on the mapper
        // writing it there.
        merchantRegister.setId(new MerchantRegisterId(inMerchantRegister.getId()));
    }

    public MerchantRegister fromToken(String token){
        InMerchantRegisterExample inMerchantRegisterExample = new InMerchantRegisterExample();
        inMerchantRegisterExample.createCriteria().andRegisterTokenEqualTo(token);
        List<InMerchantRegister> inMerchantRegisters = inMerchantRegisterMapper.selectByExample(inMerchantRegisterExample);
        // If several rows share the token the first row returned is used, with no ordering set; a
        // null or empty result gives null.
        if(inMerchantRegisters!=null&&inMerchantRegisters.size()>0){
            return transform(inMerchantRegisters.get(0));
        }
        return null;
    }

    public MerchantRegister fromOutMerchantNo(String outMerchantNo){
        InMerchantRegisterExample inMerchantRegisterExample = new InMerchantRegisterExample();
        inMerchantRegisterExample.createCriteria().andOutMerchantNoEqualTo(outMerchantNo);
        List<InMerchantRegister> inMerchantRegisters = inMerchantRegisterMapper.selectByExample(inMerchantRegisterExample);
        // Same first-match-or-null rule as fromToken, keyed on the external merchant number.
        if(inMerchantRegisters!=null&&inMerchantRegisters.size()>0){
            return transform(inMerchantRegisters.get(0));
        }
        return null;
    }

    public MerchantRegister fromMerchantNo(String merchantNo){
        InMerchantRegisterExample inMerchantRegisterExample = new InMerchantRegisterExample();
        inMerchantRegisterExample.createCriteria().andMerchantNoEqualTo(merchantNo);
        List<InMerchantRegister> inMerchantRegisters = inMerchantRegisterMapper.selectByExample(inMerchantRegisterExample);
        // Same rule keyed on the merchant number, a column that save and update here never write.
        if(inMerchantRegisters!=null&&inMerchantRegisters.size()>0){
            return transform(inMerchantRegisters.get(0));
        }
        return null;
    }

    /**
     * Builds the aggregate through its full constructor, id included; Status.getStatus and
     * ReturnStatus.getReturnStatus reverse the value codes written by save and update. The record
     * is dereferenced at once, so a null row fails here.
     */
    private MerchantRegister transform(InMerchantRegister inMerchantRegister){
        MerchantRegister merchantRegister=new MerchantRegister(new MerchantRegisterId(inMerchantRegister.getId()), inMerchantRegister.getName(), inMerchantRegister.getContact(),
                inMerchantRegister.getMobilePhone(), inMerchantRegister.getEmail(), inMerchantRegister.getAddress(),
                MerchantRegister.Status.getStatus(inMerchantRegister.getStatus()),
                inMerchantRegister.getReturnUrl(), inMerchantRegister.getAppid(),
                inMerchantRegister.getOrgId(), inMerchantRegister.getMerchantNo(), inMerchantRegister.getOutMerchantNo(), inMerchantRegister.getRegisterToken(),
                MerchantRegister.ReturnStatus.getReturnStatus(inMerchantRegister.getReturnStatus()),
                inMerchantRegister.getCreateTime(),
                inMerchantRegister.getUpdateTime());
        return merchantRegister;
    }
}
