/*
 * A QueryCondition subtype that adds no fields, so only inherited properties exist.
 */
package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;

public class MerchantComponentCondition extends QueryCondition {
}
