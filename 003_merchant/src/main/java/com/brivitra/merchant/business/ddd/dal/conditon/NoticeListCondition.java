/*
 * Adds no fields, extending the partner platform QueryCondition, not the commons one.
 */
package com.brivitra.merchant.business.ddd.dal.conditon;

import com.brivitra.partner.platform.common.basic.QueryCondition;
import lombok.Data;

@Data
public class NoticeListCondition extends QueryCondition {

}
