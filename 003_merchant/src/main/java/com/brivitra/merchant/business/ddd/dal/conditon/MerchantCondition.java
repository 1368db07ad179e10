/*
 * Lombok bean holding agent, manager and merchant ids as nullable Longs that equals compares by
 * value.
 */
package com.brivitra.merchant.business.ddd.dal.conditon;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MerchantCondition implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long agentId;
    private Long managerId;
    private Long merchantId;
}
