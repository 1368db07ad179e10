/*
 * Extends QueryCondition with merchant, merchant user and store ids and a realname string; equals
 * and hashCode ignore inherited fields.
 */
package com.brivitra.merchant.business.ddd.dal.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class StoreUserSearchCondition extends com.brivitra.commons.QueryCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long merchantId;
    private Long merchantUserId;
    private Long storeId;
    private String realname;
}
