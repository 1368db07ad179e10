package com.brivitra.user.query.condition;

import com.brivitra.commons.QueryCondition;

/**
 * Description:商户
 */
public class MerchantResourceCondition extends QueryCondition {
}
