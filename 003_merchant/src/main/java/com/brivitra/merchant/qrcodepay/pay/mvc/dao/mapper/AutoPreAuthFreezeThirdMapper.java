/*
 * Declares the MyBatis mapper for AutoPreAuthFreezeThird rows. Records are looked up or changed by
 * Long primary key or by an AutoPreAuthFreezeThirdExample, and each method maps to a statement
 * with its own name.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeThird;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeThirdExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthFreezeThirdMapper {
    long countByExample(AutoPreAuthFreezeThirdExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoPreAuthFreezeThird record);

    int insertSelective(AutoPreAuthFreezeThird record);

    List<AutoPreAuthFreezeThird> selectByExample(AutoPreAuthFreezeThirdExample example);

    /**
     * Returns null when no row has this id. MyBatis throws if the statement yields more than one
     * row.
     */
    AutoPreAuthFreezeThird selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthFreezeThird record, @Param("example") AutoPreAuthFreezeThirdExample example);

    int updateByExample(@Param("record") AutoPreAuthFreezeThird record, @Param("example") AutoPreAuthFreezeThirdExample example);

    int updateByPrimaryKeySelective(AutoPreAuthFreezeThird record);

    int updateByPrimaryKey(AutoPreAuthFreezeThird record);
}
