/*
 * Declares the MyBatis mapper for AutoPreAuthFreezeWx rows. Callers count, select, insert, update
 * and delete either by Long id or by an AutoPreAuthFreezeWxExample, each through the mapped
 * statement named after the method.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeWx;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeWxExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthFreezeWxMapper {
    long countByExample(AutoPreAuthFreezeWxExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoPreAuthFreezeWx record);

    int insertSelective(AutoPreAuthFreezeWx record);

    List<AutoPreAuthFreezeWx> selectByExample(AutoPreAuthFreezeWxExample example);

    AutoPreAuthFreezeWx selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthFreezeWx record, @Param("example") AutoPreAuthFreezeWxExample example);

    /**
     * This is a separate statement id from updateByExampleSelective, though it takes the same
     * record and example pair. Which columns each one writes is set by its own mapped statement.
     */
    int updateByExample(@Param("record") AutoPreAuthFreezeWx record, @Param("example") AutoPreAuthFreezeWxExample example);

    int updateByPrimaryKeySelective(AutoPreAuthFreezeWx record);

    int updateByPrimaryKey(AutoPreAuthFreezeWx record);
}
