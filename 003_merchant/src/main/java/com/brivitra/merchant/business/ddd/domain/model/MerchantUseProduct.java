/*
 * Entity linking a merchant to a product, with manager, agent and pAgentId values as nullable
 * Longs plus creation, update and end dates. Only the constructor sets these fields, and Lombok
 * adds getters but no setters, so none of them can be reassigned after creation.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import lombok.Getter;

import java.util.Date;

/**
 * 商户使用的产品
 */
@Getter
public class MerchantUseProduct extends Entity<MerchantUseProductId>{

    private MerchantId merchantId;
    private ProductId  productId;
    private Long       managerId;
    private Long       agentId;
    private Date       createTime;
    private Date       updateTime;
    private Date       endTime;
    private Long       pAgentId;

    public MerchantUseProduct(MerchantId merchantId, ProductId productId, Long managerId, Long agentId, Date createTime, Date updateTime, Date endTime, Long pAgentId) {
        this.merchantId = merchantId;
        this.productId = productId;
        this.managerId = managerId;
        this.agentId = agentId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.endTime = endTime;
        this.pAgentId = pAgentId;
    }

}
