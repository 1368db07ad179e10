/*
 * Handles a merchant's request to start using a product by recording a product audit and, if the
 * merchant does not already use the product, a MerchantUseProduct entry. Callers pass a merchant
 * user id, which is resolved to its merchant before any record is written. saveMerchantUseProduct
 * runs audit and then checkMerchantUseProduct inside the single transaction opened by the
 * class-level @Transactional.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.exception.ProductExistsException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUseProduct;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUseProductRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditRepository;
import com.brivitra.merchant.business.ddd.exception.MerchantNotExistsException;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 商户产品应用类
 *
 */
@Component
@Transactional
public class ProductApplication {

    private static final Logger log = LoggerFactory.getLogger(ProductApplication.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;

    @Autowired
    private MerchantRepository merchantRepository;

    @Autowired
    private MerchantUseProductRepository merchantUseProductRepository;

    @Autowired
    private ProductAuditRepository productAuditRepository;

    private static final String URL_FRONT = "alipays://platformapi/startapp?appId=YOUR_APP_ID";

    private static final String URL_BACK = "&query=";

    /**
     * 添加产品审核记录
     *
     * @param merchantUserId,productId 商户用户id，产品id
     */
    public void audit(Long merchantUserId, Long productId){
        // An unknown merchant user id fails with MerchantNotExistsException before the audit
        // records are read.
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( merchantUserId));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        log.info("提交产品审核申请...");
        // Only one audit per merchant and product is allowed. Any existing one, whatever its
        // status, makes the call fail with ProductExistsException.
        ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(merchantUser.getMerchantId().getId(),productId);
        if (productAudit != null) {
            throw new ProductExistsException();
        }
        // New audits start in the OPENED status.
        productAudit = new ProductAudit(merchantUser.getMerchantId(),new ProductId(productId), ProductAudit.Status.OPENED);
        productAuditRepository.save(productAudit);
    }

    /**
     * 通过商户id、产品id查询产品是否存在
     *
     * @param merchantId,productId 商户id，产品id
     */
    public boolean checkMerchantUseProduct(Long merchantId, ProductId productId) {
        // True when a use record exists for this merchant and product.
        MerchantUseProduct merchantUseProduct = merchantUseProductRepository.selectByMerchantIdAndProductId(new MerchantId(merchantId), productId);
        return merchantUseProduct!=null;
    }

    /**
     * 新增产品使用（开通）
     *
     * @param merchantUserId,productId 商户用户id，产品id
     */
    public void saveMerchantUseProduct(Long merchantUserId, Long productId) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId( merchantUserId));
        if (merchantUser ==null) {
            throw new MerchantNotExistsException();
        }
        // A merchant user without a merchant id is treated like a missing merchant, since every
        // record written below needs that id.
        if(null == merchantUser.getMerchantId()) {
            throw new MerchantNotExistsException();
        }
        Merchant merchant = merchantRepository.fromId(new MerchantId( merchantUser.getMerchantId().getId()));
        // audit loads the merchant user again and throws if an audit record already exists. A
        // second call for the same product therefore fails here and never reaches the existence
        // check below.
        audit(merchantUserId,productId);
        boolean flag = checkMerchantUseProduct(merchantUser.getMerchantId().getId(), new ProductId( productId));
        // The use record is written only when none exists. It takes the manager, agent and parent
        // agent ids from the merchant, and each of its three dates is set to the current time.
        if (!flag) {
            MerchantUseProduct merchantUseProduct = new MerchantUseProduct(merchantUser.getMerchantId(),
                    new ProductId(productId), merchant.getManagerId().getId(), merchant.getAgentId().getId(),
                    new Date(), new Date(), new Date(), merchant.getPAgentId().getId());
            merchantUseProductRepository.save(merchantUseProduct);
        }
    }

}
