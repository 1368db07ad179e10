/*
 * Query condition that adds a merchant user id to the inherited QueryCondition fields; Jackson
 * leaves null fields out of serialized JSON.
 */
package com.brivitra.merchant.openapp.ddd.query.condition;

import com.brivitra.commons.QueryCondition;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ExtendApplicationCondition extends QueryCondition {

    private Long merchantUserId;

}
