/*
 * Looks up a merchant by merchant number or external merchant number through
 * MerchantRegisterDalMapper, after requiring that at least one of the two is present.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.dal.conditon.MerchantQueryCondition;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantQueryDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantRegisterDalMapper;
import com.brivitra.merchant.business.ddd.domain.service.exception.OpenApplicationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 商户查询接口
 */
@Service
public class MerchantRegisterQuery {

    @Autowired
    private MerchantRegisterDalMapper merchantRegisterDalMapper;

    public MerchantQueryDTO merchantQuery(MerchantQueryCondition merchantQueryCondition){
        // With both numbers null it throws OpenApplicationException with code "300". If both are
        // set, the whole condition goes to the mapper unchanged.
        if(merchantQueryCondition.getMerchantNo()==null&&merchantQueryCondition.getOutMerchantNo()==null){
            throw new OpenApplicationException("300","外部商户号与部商户号中必须传一个");
        }
        return merchantRegisterDalMapper.merchantQuery(merchantQueryCondition);
    }
}
