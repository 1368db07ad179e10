/*
 * Notice list filter that adds nothing to QueryCondition and uses only its inherited fields.
 */
package com.brivitra.merchant.business.ddd.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

@Data
public class NoticeListCondition extends QueryCondition {


}
