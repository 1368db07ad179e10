/*
 * Records a merchant's request to have a product audited. It resolves the caller's merchant ID and
 * looks up any existing audit for that merchant and product. It throws if one is found, and
 * otherwise inserts a new audit row in status 1.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.AgentProductCommonMapper;
import com.brivitra.merchant.business.mvc.service.ProductService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.exception.ProductExistsException;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.model.AgentProductAudit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductServiceImpl implements ProductService {
    private static final Logger log = LoggerFactory.getLogger(ProductServiceImpl.class);
    @Autowired
    private AgentProductCommonMapper agentProductCommonMapper;
    @Autowired
    private UserService userService;
    @Autowired
    private AgentProductAuditMapper agentProductAuditMapper;

    @Override
    public void productApply(Long userId, Long id) throws BaseException {
        log.info("提交产品审核申请...");
        MerchantUserCommon myInfo = userService.getMyInfo(userId);
        //获取商户ID
        Long merchantId = myInfo.getMerchantId();
        // Any non-null result blocks the request whatever its audit status, so a product can be
        // submitted only once per merchant.
        AgentProductAudit agentProductAudit = agentProductCommonMapper.selectProductAndAuditStatusByMerchantIdAndProductId(merchantId,id);
        if (agentProductAudit != null) {
            throw new ProductExistsException();
        }
        // Only the merchant ID, product ID and status are set; by the selective-insert convention
        // the remaining columns are left to their database defaults.
        agentProductAudit = new AgentProductAudit();
        //商户ID
        agentProductAudit.setMerchantId(merchantId);
        //产品ID
        agentProductAudit.setProductId(id);

        //申请状态: 审核中
        agentProductAudit.setStatus((byte) 1);
        agentProductAuditMapper.insertSelective(agentProductAudit);
    }
}
