/*
 * Declares the MyBatis mapper for AutoPreAuthPay rows. Rows are addressed by Long primary key or
 * by an AutoPreAuthPayExample, through statements named after each method.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoPreAuthPayExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoPreAuthPayMapper {
    long countByExample(AutoPreAuthPayExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoPreAuthPay record);

    int insertSelective(AutoPreAuthPay record);

    /**
     * MyBatis returns an empty list, not null, when no row matches.
     */
    List<AutoPreAuthPay> selectByExample(AutoPreAuthPayExample example);

    AutoPreAuthPay selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoPreAuthPay record, @Param("example") AutoPreAuthPayExample example);

    int updateByExample(@Param("record") AutoPreAuthPay record, @Param("example") AutoPreAuthPayExample example);

    int updateByPrimaryKeySelective(AutoPreAuthPay record);

    int updateByPrimaryKey(AutoPreAuthPay record);
}
