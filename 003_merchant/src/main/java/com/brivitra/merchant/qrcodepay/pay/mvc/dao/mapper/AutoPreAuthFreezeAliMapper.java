/*
 * Declares the MyBatis mapper for AutoPreAuthFreezeAli rows. Callers count, read, insert, update
 * and delete rows either by Long primary key or by an AutoPreAuthFreezeAliExample. MyBatis binds
 * each method to the mapped statement with the same id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAli;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeAliExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthFreezeAliMapper {
    long countByExample(AutoPreAuthFreezeAliExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoPreAuthFreezeAli record);

    int insertSelective(AutoPreAuthFreezeAli record);

    List<AutoPreAuthFreezeAli> selectByExample(AutoPreAuthFreezeAliExample example);

    AutoPreAuthFreezeAli selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthFreezeAli record, @Param("example") AutoPreAuthFreezeAliExample example);

    int updateByExample(@Param("record") AutoPreAuthFreezeAli record, @Param("example") AutoPreAuthFreezeAliExample example);

    int updateByPrimaryKeySelective(AutoPreAuthFreezeAli record);

    int updateByPrimaryKey(AutoPreAuthFreezeAli record);
}
