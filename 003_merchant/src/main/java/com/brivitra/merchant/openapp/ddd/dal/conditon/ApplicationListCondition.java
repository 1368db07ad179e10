/*
 * Filter for listing applications by merchant user and merchant, extending the shared
 * QueryCondition fields.
 */
package com.brivitra.merchant.openapp.ddd.dal.conditon;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

@Data
public class ApplicationListCondition extends QueryCondition {

    private Long merchantUserId;

    private Long merchantId;
}
