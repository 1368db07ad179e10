/*
 * Declares MyBatis row operations on the AutoOrderAliPay table. A row is addressed either by its
 * Long id or by the filters held in an AutoOrderAliPayExample. Methods typed with
 * AutoOrderAliPayWithBLOBs carry the BLOB variant of the record. selectByExample, updateByExample
 * and updateByPrimaryKey use the base AutoOrderAliPay type instead. Insert, update and delete
 * calls return the affected-row count as an int.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliPayWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderAliPayMapper {
    long countByExample(AutoOrderAliPayExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderAliPayWithBLOBs record);

    int insertSelective(AutoOrderAliPayWithBLOBs record);

    List<AutoOrderAliPayWithBLOBs> selectByExampleWithBLOBs(AutoOrderAliPayExample example);

    List<AutoOrderAliPay> selectByExample(AutoOrderAliPayExample example);

    AutoOrderAliPayWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderAliPayWithBLOBs record, @Param("example") AutoOrderAliPayExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoOrderAliPayWithBLOBs record, @Param("example") AutoOrderAliPayExample example);

    int updateByExample(@Param("record") AutoOrderAliPay record, @Param("example") AutoOrderAliPayExample example);

    int updateByPrimaryKeySelective(AutoOrderAliPayWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(AutoOrderAliPayWithBLOBs record);

    int updateByPrimaryKey(AutoOrderAliPay record);
}
