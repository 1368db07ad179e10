/*
 * Looks up a merchant's entry in the AgentSignWXSubMchManage table and exposes it as a
 * WxPaySubMchManage built only from the stored getMicroMchId value. Reads go through
 * fromMerchantId. fromId, update and save, required by the Repository interface, do no table work.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository;

import com.brivitra.dddbase.Repository;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxPaySubMchManage;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxPaySubMchManageId;
import com.brivinia.partner.platform.dao.AgentSignWXSubMchManageMapper;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManage;
import com.brivinia.partner.platform.model.AgentSignWXSubMchManageCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("wxPaySubMchManageRepository")
public class WxPaySubMchManageRepository implements Repository<WxPaySubMchManage, WxPaySubMchManageId> {

    @Autowired
    private AgentSignWXSubMchManageMapper agentSignWXSubMchManageMapper;

    @Override
    public WxPaySubMchManage fromId(WxPaySubMchManageId identity) {
        return null;
    }

    @Override
    public void update(WxPaySubMchManage wxPaySubMchManage) {

    }

    @Override
    public void save(WxPaySubMchManage wxPaySubMchManage) {

    }

    /**
     * Returns null when no row has this merchant id, so callers must check the result before use.
     * When several rows match, the first in the mapper's result order is the one used. A null
     * merchantId fails on getId before any query runs.
     */
    public WxPaySubMchManage fromMerchantId(MerchantId merchantId) {
        AgentSignWXSubMchManageCriteria agentSignWXSubMchManageCriteria = new AgentSignWXSubMchManageCriteria();
        agentSignWXSubMchManageCriteria.createCriteria().andMerchantIdEqualTo(merchantId.getId());
        List<AgentSignWXSubMchManage> agentSignWXSubMchManages = agentSignWXSubMchManageMapper.selectByExample(agentSignWXSubMchManageCriteria);
        WxPaySubMchManage wxPaySubMchManage = null;
        if (agentSignWXSubMchManages != null && agentSignWXSubMchManages.size() != 0) {
            AgentSignWXSubMchManage agentSignWXSubMchManage = agentSignWXSubMchManages.get(0);
            // Only getMicroMchId is carried over into the domain object; the row's other columns
            // are not mapped.
            wxPaySubMchManage = new WxPaySubMchManage(agentSignWXSubMchManage.getMicroMchId());
        }
        return wxPaySubMchManage;
    }
}
