/*
 * Carries the two merchant filters for applicationSearch alongside QueryCondition's inherited
 * fields.
 */
package com.brivitra.merchant.openapp.ddd.query.condition;

import com.brivitra.commons.QueryCondition;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Lombok equality skips superclass fields, so conditions with matching ids compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ApplicationListCondition  extends QueryCondition{

    private Long merchantUserId;

    private Long merchantId;
}
