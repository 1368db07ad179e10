// Stand-in for the maker's member library: who did an operation (merchant, operator, store user, store).
package com.brivitra.member.business.basic.ddd.domain.model;

public class OperatorInfo {

    private final Long merchantId;

    private final Long operatorId;

    private final Long storeUserId;

    private final Long storeId;

    public OperatorInfo(Long merchantId, Long operatorId, Long storeUserId, Long storeId) {
        this.merchantId = merchantId;
        this.operatorId = operatorId;
        this.storeUserId = storeUserId;
        this.storeId = storeId;
    }

    public Long getMerchantId() {
        return merchantId;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    /** The operator is the merchant user who did the operation. */
    public Long getMerchantUserId() {
        return operatorId;
    }

    public Long getStoreUserId() {
        return storeUserId;
    }

    public Long getStoreId() {
        return storeId;
    }
}
