/*
 * Filter for applications by merchant user id; with JsonInclude NON_NULL, Jackson leaves null
 * fields out when serializing it.
 */
package com.brivitra.merchant.openapp.ddd.dal.conditon;

import com.brivitra.partner.platform.common.basic.QueryCondition;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ExtendApplicationCondition extends QueryCondition {

    private Long merchantUserId;
}
