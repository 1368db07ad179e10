/*
 * Looks up the mapping between an outside merchant number, an internal merchant number and the
 * open organisation it belongs to. Rows are read through the injected mapper and wrapped into
 * OpenMerchantNo.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.OpenMerchantNo;
import com.brivitra.merchant.business.ddd.domain.model.OpenMerchantNoId;
import com.brivitra.merchant.business.ddd.domain.model.OpenOrgId;
import com.brivitra.partner.platform.dao.InOpenMerchantNoMapper;
import com.brivitra.partner.platform.model.InOpenMerchantNo;
import com.brivitra.partner.platform.model.InOpenMerchantNoExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 * 开放信息与商户的关系仓库
 *
 */
@Component
@Service
public class OpenMerchantNoRepository implements Repository<OpenMerchantNo,OpenMerchantNoId> {

    @Autowired
    private InOpenMerchantNoMapper inOpenMerchantNoMapper ;




    @Override
    public OpenMerchantNo fromId(OpenMerchantNoId openMerchantNoId) {
        return null;
    }

    @Override
    public void update(OpenMerchantNo openMerchantNo) {

    }

    @Override
    public void save(OpenMerchantNo openMerchantNo) {

    }
    /**
     * Matches rows on the exact out merchant number and converts the first one, wrapping its id
     * and open org id into their value types.
     */
    public OpenMerchantNo fromOutMerchantNo(String outMerchantNo){
        InOpenMerchantNoExample inOpenMerchantNoExample = new InOpenMerchantNoExample();
        inOpenMerchantNoExample
                .createCriteria()
                .andOutMerchantNoEqualTo(outMerchantNo);
        List<InOpenMerchantNo> inOpenMerchantNos = inOpenMerchantNoMapper.selectByExample(inOpenMerchantNoExample);
        // If several rows share the number, only the first is used; a null or empty list returns
        // null.
        if(inOpenMerchantNos!=null&&inOpenMerchantNos.size()>0){
            InOpenMerchantNo inOpenMerchantNo = inOpenMerchantNos.get(0);
            OpenMerchantNo openMerchantNo = new OpenMerchantNo(
                    new OpenMerchantNoId(inOpenMerchantNo.getId()),
                    inOpenMerchantNo.getMerchantNo(),
                    inOpenMerchantNo.getOutMerchantNo(),
                    new OpenOrgId(inOpenMerchantNo.getOpenOrgId())
            );
            return openMerchantNo;
        }
        return null;
    }
}
