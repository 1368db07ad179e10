package com.brivitra.merchant.business.ddd.dal.conditon;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

/**
 *
 * 服务站列表查询条件
 *
 */
@Data
public class PlugInListCondition extends QueryCondition {

}
