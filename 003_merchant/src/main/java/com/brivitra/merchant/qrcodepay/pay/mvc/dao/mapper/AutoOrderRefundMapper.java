/*
 * Declares MyBatis row operations on AutoOrderRefund records, addressed by a Long id or an
 * AutoOrderRefundExample filter. Every method uses the single AutoOrderRefund type, with no BLOB
 * variant. Write calls return the affected-row count.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefund;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderRefundExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderRefundMapper {
    long countByExample(AutoOrderRefundExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderRefund record);

    int insertSelective(AutoOrderRefund record);

    List<AutoOrderRefund> selectByExample(AutoOrderRefundExample example);

    AutoOrderRefund selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderRefund record, @Param("example") AutoOrderRefundExample example);

    int updateByExample(@Param("record") AutoOrderRefund record, @Param("example") AutoOrderRefundExample example);

    int updateByPrimaryKeySelective(AutoOrderRefund record);

    int updateByPrimaryKey(AutoOrderRefund record);
}
