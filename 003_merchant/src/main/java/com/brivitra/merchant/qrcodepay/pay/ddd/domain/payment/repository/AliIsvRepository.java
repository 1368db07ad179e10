/*
 * Loads Alipay ISV records from the partner-platform table through the injected mapper and turns
 * the first matching row into an AliIsv domain object. Lookups go either by ISV id, which builds
 * the full object through transform, or by app id, which builds a reduced object. Both lookups
 * return null when no row matches, and when several rows match only the first one the mapper
 * returns is used.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliIsv;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliIsvId;
import com.brivitra.partner.platform.dao.InAliIsvMapper;
import com.brivitra.partner.platform.model.InAliIsv;
import com.brivitra.partner.platform.model.InAliIsvExample;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.stereotype.Service;

/**
 *  支付宝ISV接口
 */
@Component
@Service
public class AliIsvRepository implements Repository<AliIsv, AliIsvId> {

    /**
     * Spring injects this mapper; each lookup builds an example criteria and passes it to
     * selectByExample.
     */
    @Autowired
    private  InAliIsvMapper inAliIsvMapper;

    @Override
    public AliIsv fromId(AliIsvId aliIsvId) {
        InAliIsvExample inAliIsvExample = new InAliIsvExample();
        // Matches on the ISV id. If several rows share it, only dataList.get(0) is used, and
        // transform copies all nine fields, including pid, both prorata values and the effect
        // time.
        inAliIsvExample.createCriteria().andIdEqualTo(aliIsvId.getId());
        List<InAliIsv> dataList = inAliIsvMapper.selectByExample(inAliIsvExample);
        if (dataList != null && dataList.size() > 0) {
            return transform(dataList.get(0));
        }
        return null;
    }

    @Override
    public void update(AliIsv aliIsv) {

    }

    @Override
    public void save(AliIsv aliIsv) {

    }

    /**
     * 通过appId查询支付宝当面付信息
     * @param appId
     * @return  AliIsv  AliIsv
     */
    public AliIsv fromAppId(String appId) {
        InAliIsvExample inAliIsvExample = new InAliIsvExample();
        // Matches on the Alipay app id rather than the ISV id, with the same first-row rule as
        // fromId.
        inAliIsvExample.createCriteria().andAppidEqualTo(appId);
        List<InAliIsv> dataList = inAliIsvMapper.selectByExample(inAliIsvExample);
        if (dataList != null && dataList.size() > 0) {
            InAliIsv inAliIsv = dataList.get(0);
            // Unlike transform, this uses the five-argument constructor, so pid, this and new
            // prorata, and effect time are not set on the returned object.
            return new AliIsv(new AliIsvId(inAliIsv.getId()),inAliIsv.getName(),inAliIsv.getAppid(),inAliIsv.getAliKey(),inAliIsv.getPublicKey());
        }
        return null;
    }

    /**
     * 转换算法
     * @param inAliIsv
     * @return AliIsv  AliIsv
     */
    private AliIsv transform(InAliIsv inAliIsv) {
        // A null row yields null, which fromId returns unchanged to its caller.
        if (inAliIsv != null) {
            AliIsv aliIsv = new AliIsv(new AliIsvId(inAliIsv.getId()),
                    inAliIsv.getName(),
                    inAliIsv.getPid(),
                    inAliIsv.getAppid(),
                    inAliIsv.getAliKey(),
                    inAliIsv.getPublicKey(),
                    inAliIsv.getThisProrata(),
                    inAliIsv.getNewProrata(),
                    inAliIsv.getEffectTime());
            return aliIsv;
        }
        return null;
    }
}
