/*
 * Extends QueryCondition with merchant and merchant user ids, a store name and an enable byte;
 * equals and hashCode ignore inherited fields.
 */
package com.brivitra.merchant.business.ddd.dal.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreListCondition extends com.brivitra.commons.QueryCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private Long merchantUserId;
    private String storeName;
    private Byte enable;
}
