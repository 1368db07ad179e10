/*
 * MyBatis mapper for extension applications. It provides a total count, a condition-driven page,
 * the full list, and an integer result over open-application conditions. Each @Param name is the
 * key its bound SQL statement uses for that argument.
 */
package com.brivitra.merchant.openapp.ddd.dal.mapper;

import com.brivitra.merchant.openapp.ddd.query.condition.ExtendApplicationCondition;
import com.brivitra.merchant.openapp.ddd.dal.conditon.OpenApplicationCondition;
import com.brivitra.merchant.openapp.ddd.query.dto.ExtendApplicationDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ExtendApplicationDalMapper {

    Integer findCount();

    List<ExtendApplicationDTO> findAppByPage (@Param("extendApplicationCondition") ExtendApplicationCondition extendApplicationCondition);


    List<ExtendApplicationDTO> findApp();

    Integer findOnlyApplication(@Param("openApplicationCondition") OpenApplicationCondition openApplicationCondition);
}
