package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.command.BoxConfigCommand;
import com.brivitra.merchant.business.ddd.dal.conditon.BoxConfigCondition;
import com.brivitra.merchant.business.ddd.dal.dto.BoxConfigDTO;
import com.brivitra.merchant.business.ddd.dal.dto.BoxConfigResult;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 *
 * @Description  盒子出码配置DalMapper
 */
public interface BoxConfigMapper {

    /**
     * 盒子出码配置查询
     *
     * @param boxConfigCommand 盒子出码配置查询
     * @return 盒子出码配置
     */
    List<BoxConfigResult> selectConfig(@Param("boxConfigCommand") BoxConfigCommand boxConfigCommand);

    /**
     * 保存盒子出码配置
     *
     * @param boxConfigCommand 盒子出码配置
     */
    void insert(@Param("boxConfigCommand")BoxConfigCommand boxConfigCommand);

    /**
     * 查询盒子出码配置总数
     *
     * @param boxConfigCondition 盒子出码配置条件
     * @return 盒子出码配置总数
     */
    Integer boxConfigCount(@Param("boxConfigCondition")BoxConfigCondition boxConfigCondition);

    /**
     * 查询盒子出码配置列表
     *
     *  @param boxConfigCondition 盒子出码配置条件
     * @return 盒子出码配置列表
     */
    List<BoxConfigDTO> boxConfig(@Param("boxConfigCondition")BoxConfigCondition boxConfigCondition);
}
