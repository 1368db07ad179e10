package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.PlugInListCondition;
import com.brivitra.merchant.business.ddd.dal.dto.PlugInListDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * @className: PlugInDalMapper
 */
public interface PlugInDalMapper {

    /**
     * 插件管理搜索
     *
     * @param plugInListCondition
     * @return
     */
    List<PlugInListDTO> plugInSearch(@Param("plugInListCondition") PlugInListCondition plugInListCondition);

    /**
     * 插件管理搜索总数
     *
     * @param plugInListCondition
     * @return
     */
    Integer plugInSearchCount(@Param("plugInListCondition") PlugInListCondition plugInListCondition);
}
