/*
 * Adds no fields to QueryCondition; MerchantRoleDalMapper's role list and count take it.
 */
package com.brivitra.merchant.query.condition;

import com.brivitra.commons.QueryCondition;

public class MerchantRoleCondition extends QueryCondition {

}
