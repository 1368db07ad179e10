/*
 * Fetches the per-level discounts for one product within one merchant, bound through the named
 * merNum and proId parameters.
 */
package com.brivitra.merchant.goods.mvc.dal.mapper;

import com.brivitra.merchant.goods.mvc.service.command.LevelProDiscount;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MbrLevelDalMapper {


    List<LevelProDiscount> findList(@Param("merNum") String merNum, @Param("proId") Long proId);
}
