package com.brivitra.merchant.business.ddd.dal.conditon;

import com.brivitra.commons.QueryCondition;
import lombok.Getter;
import lombok.Setter;

/**
 * 商户资源条件
 *
 */
@Getter
@Setter

public class MerchantResourceCondition extends QueryCondition {

}
