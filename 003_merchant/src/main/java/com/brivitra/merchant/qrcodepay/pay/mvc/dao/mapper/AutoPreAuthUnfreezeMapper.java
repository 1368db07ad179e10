/*
 * Declares the MyBatis mapper for AutoPreAuthUnfreeze rows. It covers count, select, insert,
 * update and delete by Long id or by an AutoPreAuthUnfreezeExample, each bound to the mapped
 * statement of the same id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthUnfreezeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthUnfreezeMapper {
    long countByExample(AutoPreAuthUnfreezeExample example);

    int deleteByPrimaryKey(Long id);

    /**
     * insert and insertSelective are distinct statement ids. Each returns the number of rows it
     * inserted.
     */
    int insert(AutoPreAuthUnfreeze record);

    int insertSelective(AutoPreAuthUnfreeze record);

    List<AutoPreAuthUnfreeze> selectByExample(AutoPreAuthUnfreezeExample example);

    AutoPreAuthUnfreeze selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthUnfreeze record, @Param("example") AutoPreAuthUnfreezeExample example);

    int updateByExample(@Param("record") AutoPreAuthUnfreeze record, @Param("example") AutoPreAuthUnfreezeExample example);

    int updateByPrimaryKeySelective(AutoPreAuthUnfreeze record);

    int updateByPrimaryKey(AutoPreAuthUnfreeze record);
}
