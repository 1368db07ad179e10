/*
 * Declares the MyBatis mapper for AutoSmilePayInitialize rows, using two record types: the base
 * class and its subclass AutoSmilePayInitializeWithBLOBs, which adds zimInitClientData,
 * terminalParams and metainfo. Inserts, selectByPrimaryKey and the selective and WithBLOBs updates
 * use the subclass. The plain selectByExample, updateByExample and updateByPrimaryKey are typed on
 * the base class.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitialize;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitializeExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoSmilePayInitializeWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoSmilePayInitializeMapper {
    long countByExample(AutoSmilePayInitializeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoSmilePayInitializeWithBLOBs record);

    int insertSelective(AutoSmilePayInitializeWithBLOBs record);

    /**
     * Uses the same example as selectByExample, but each result is typed as the subclass, so it
     * has room for the three extra strings.
     */
    List<AutoSmilePayInitializeWithBLOBs> selectByExampleWithBLOBs(AutoSmilePayInitializeExample example);

    List<AutoSmilePayInitialize> selectByExample(AutoSmilePayInitializeExample example);

    AutoSmilePayInitializeWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoSmilePayInitializeWithBLOBs record, @Param("example") AutoSmilePayInitializeExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoSmilePayInitializeWithBLOBs record, @Param("example") AutoSmilePayInitializeExample example);

    /**
     * The record parameter is the base type. updateByExampleWithBLOBs is the variant whose
     * parameter is the subclass that declares the three extra strings.
     */
    int updateByExample(@Param("record") AutoSmilePayInitialize record, @Param("example") AutoSmilePayInitializeExample example);

    int updateByPrimaryKeySelective(AutoSmilePayInitializeWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(AutoSmilePayInitializeWithBLOBs record);

    int updateByPrimaryKey(AutoSmilePayInitialize record);
}
