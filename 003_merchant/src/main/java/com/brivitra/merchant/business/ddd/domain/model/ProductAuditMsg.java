/*
 * Audit message entity recording the text a manager left on a product audit for a merchant. Its
 * constructor leaves the id unset and sets both timestamps to now. The Lombok all-args constructor
 * covers the other fields but not the id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.Entity;

import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class ProductAuditMsg extends Entity<ProductAuditMsgId> {

    private MerchantId merchantId;

    private ProductAuditId productAuditId;

    private ManagerId managerId;

    private String auditMsg;

    private Date createTime;

    private Date updateTime;

    public ProductAuditMsg(MerchantId merchantId, ProductAuditId productAuditId, ManagerId managerId, String auditMsg) {
        this.merchantId = merchantId;
        this.productAuditId = productAuditId;
        this.managerId = managerId;
        this.auditMsg = auditMsg;
        this.createTime = new Date();
        this.updateTime = new Date();
    }

}
