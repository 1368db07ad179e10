/*
 * Files a product audit request for the calling merchant user's merchant. The caller is loaded
 * first, and MerchantNotExistsException is thrown when it is absent. An existing audit for the
 * same merchant and product raises ProductExistsException; otherwise a new ProductAudit in status
 * OPENED is saved. The class-level @Transactional runs the lookup, the duplicate check and the
 * save in one transaction.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.exception.MerchantNotExistsException;
import com.brivitra.merchant.business.ddd.application.exception.ProductExistsException;
import com.brivitra.merchant.business.ddd.application.request.ProductAuditRequest;
import com.brivitra.merchant.business.ddd.domain.model.ProductAudit;
import com.brivitra.merchant.business.ddd.domain.model.ProductId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUseProductRepository;
import com.brivitra.merchant.business.ddd.domain.repository.ProductAuditRepository;
import com.brivitra.merchant.foundation.domain.model.MerchantUser;
import com.brivitra.merchant.foundation.domain.model.MerchantUserId;
import com.brivitra.merchant.foundation.domain.repository.MerchantRepository;
import com.brivitra.merchant.foundation.domain.repository.MerchantUserRepository;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Transactional
public class ProductApplicationImpl implements ProductApplication{

    private static final Logger log = LoggerFactory.getLogger(ProductApplicationImpl.class);

    @Autowired
    private MerchantUserRepository merchantUsersRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private MerchantUseProductRepository merchantUseProductRepository;
    @Autowired
    private ProductAuditRepository productAuditRepository;

    private static final String URL_FRONT= "alipays://platformapi/startapp?appId=YOUR_APP_ID";
    private static final String URL_BACK= "&query=";

    @Override
    public void audit(@RequestBody ProductAuditRequest productAuditRequest) {
        MerchantUser merchantUser = merchantUsersRepository.fromId(new MerchantUserId(productAuditRequest.getMerchantUserId()));
        if(merchantUser==null){
            throw new MerchantNotExistsException();
        }
        log.debug("提交产品审核申请...");
        // The merchant id for this check comes from the caller rather than the request, so the
        // duplicate check is scoped to the caller's merchant.
        ProductAudit productAudit = productAuditRepository.fromMerchantIdAndProductId(merchantUser.getMerchantId().getId(),productAuditRequest.getProductId());
        if(productAudit!=null){
            throw new ProductExistsException();
        }
        // The request's product id is converted with longValue to build a ProductId, and the audit
        // is tied to the caller's MerchantId.
        productAudit = new ProductAudit(merchantUser.getMerchantId(),new ProductId(productAuditRequest.getProductId().longValue()),ProductAudit.Status.OPENED);
        // Reached only when no audit exists for this merchant and product pair, so each successful
        // call stores exactly one new audit.
        productAuditRepository.save(productAudit);
    }


}
