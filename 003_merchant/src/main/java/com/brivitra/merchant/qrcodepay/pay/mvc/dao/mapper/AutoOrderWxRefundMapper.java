/*
 * Declares MyBatis row operations on AutoOrderWxRefund records, addressed by a Long id or an
 * AutoOrderWxRefundExample filter. Write calls return the affected-row count.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxRefundExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderWxRefundMapper {
    long countByExample(AutoOrderWxRefundExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderWxRefund record);

    int insertSelective(AutoOrderWxRefund record);

    /**
     * This variant and selectByExample both return AutoOrderWxRefund, so the result type does not
     * show which of the two statements produced a row.
     */
    List<AutoOrderWxRefund> selectByExampleWithBLOBs(AutoOrderWxRefundExample example);

    List<AutoOrderWxRefund> selectByExample(AutoOrderWxRefundExample example);

    AutoOrderWxRefund selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderWxRefund record, @Param("example") AutoOrderWxRefundExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoOrderWxRefund record, @Param("example") AutoOrderWxRefundExample example);

    int updateByExample(@Param("record") AutoOrderWxRefund record, @Param("example") AutoOrderWxRefundExample example);

    int updateByPrimaryKeySelective(AutoOrderWxRefund record);

    int updateByPrimaryKeyWithBLOBs(AutoOrderWxRefund record);

    int updateByPrimaryKey(AutoOrderWxRefund record);
}
