/*
 * Domain entity tied to one discount card. It records a discount number, the store and store user,
 * the merchant, a status string, a note, a description and an order number. It takes its
 * DecryptDiscountCardId identity from the Entity base. One constructor sets only the discount
 * number; the other sets all nine fields. Neither sets the identity.
 */
package com.brivitra.merchant.weixinmp.ddd.domain.model;

import com.brivitra.dddbase.Entity;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;

import lombok.Getter;
import lombok.Setter;

/**
 * 卡券核销记录
 */
@Getter
@Setter
public class DecryptDiscountCard extends Entity<DecryptDiscountCardId> {

    private CardId discountCardId;

    private String discountNumber;

    private StoreId storeId;

    private StoreUserId storeUserId;

    private MerchantId merchantId;

    private String status;

    private String note;

    private String description;

    private String orderNumber;

    /**
     * Sets only discountNumber. The card, store, user and merchant references stay null until they
     * are assigned through the generated setters.
     */
    public DecryptDiscountCard(String discountNumber) {
        this.discountNumber = discountNumber;
    }

    /**
     * Assigns the nine fields exactly as given, with no null checks. It does not set the identity
     * inherited from Entity.
     */
    public DecryptDiscountCard(CardId discountCardId, String discountNumber, StoreId storeId, StoreUserId storeUserId,
                               MerchantId merchantId, String status, String note, String description, String orderNumber) {
        this.discountCardId = discountCardId;
        this.discountNumber = discountNumber;
        this.storeId = storeId;
        this.storeUserId = storeUserId;
        this.merchantId = merchantId;
        this.status = status;
        this.note = note;
        this.description = description;
        this.orderNumber = orderNumber;
    }
}
