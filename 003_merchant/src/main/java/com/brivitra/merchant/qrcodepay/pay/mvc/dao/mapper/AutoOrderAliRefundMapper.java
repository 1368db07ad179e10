/*
 * Declares MyBatis row operations on AutoOrderAliRefund records, addressed by a Long id or by an
 * AutoOrderAliRefundExample filter. The select methods ending in WithBLOBs, selectByPrimaryKey,
 * the insert methods and most updates use AutoOrderAliRefundWithBLOBs. selectByExample,
 * updateByExample and updateByPrimaryKey use the base AutoOrderAliRefund type. Write calls return
 * the number of rows affected.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefundExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderAliRefundWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderAliRefundMapper {
    long countByExample(AutoOrderAliRefundExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderAliRefundWithBLOBs record);

    int insertSelective(AutoOrderAliRefundWithBLOBs record);

    List<AutoOrderAliRefundWithBLOBs> selectByExampleWithBLOBs(AutoOrderAliRefundExample example);

    List<AutoOrderAliRefund> selectByExample(AutoOrderAliRefundExample example);

    /**
     * Returns the WithBLOBs type, so a lookup by id gives the same record shape as
     * selectByExampleWithBLOBs, not the shape of selectByExample.
     */
    AutoOrderAliRefundWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderAliRefundWithBLOBs record, @Param("example") AutoOrderAliRefundExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoOrderAliRefundWithBLOBs record, @Param("example") AutoOrderAliRefundExample example);

    int updateByExample(@Param("record") AutoOrderAliRefund record, @Param("example") AutoOrderAliRefundExample example);

    int updateByPrimaryKeySelective(AutoOrderAliRefundWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(AutoOrderAliRefundWithBLOBs record);

    int updateByPrimaryKey(AutoOrderAliRefund record);
}
