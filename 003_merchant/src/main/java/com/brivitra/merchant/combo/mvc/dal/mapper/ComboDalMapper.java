/*
 * Mapper interface whose single query returns every AutoCombo row matching a QueryComboCondition.
 */
package com.brivitra.merchant.combo.mvc.dal.mapper;

import com.brivitra.merchant.combo.mvc.dao.AutoCombo;
import com.brivitra.merchant.combo.mvc.service.condition.QueryComboCondition;

import java.util.List;

public interface ComboDalMapper {
    /**
     * 根据查询条件查询套餐设置
     */
    List<AutoCombo> findCombo(QueryComboCondition condition);
}
