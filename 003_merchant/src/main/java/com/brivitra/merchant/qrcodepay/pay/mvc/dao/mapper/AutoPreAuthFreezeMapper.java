/*
 * Declares the MyBatis mapper for AutoPreAuthFreeze rows. It offers count, select, insert, update
 * and delete by Long id or by an AutoPreAuthFreezeExample, and each method runs the mapped
 * statement of the same id.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreeze;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthFreezeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthFreezeMapper {
    long countByExample(AutoPreAuthFreezeExample example);

    /**
     * The int result is the affected row count that MyBatis reports, so 0 means no row had this
     * id.
     */
    int deleteByPrimaryKey(Long id);

    int insert(AutoPreAuthFreeze record);

    int insertSelective(AutoPreAuthFreeze record);

    List<AutoPreAuthFreeze> selectByExample(AutoPreAuthFreezeExample example);

    AutoPreAuthFreeze selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthFreeze record, @Param("example") AutoPreAuthFreezeExample example);

    int updateByExample(@Param("record") AutoPreAuthFreeze record, @Param("example") AutoPreAuthFreezeExample example);

    int updateByPrimaryKeySelective(AutoPreAuthFreeze record);

    int updateByPrimaryKey(AutoPreAuthFreeze record);
}
