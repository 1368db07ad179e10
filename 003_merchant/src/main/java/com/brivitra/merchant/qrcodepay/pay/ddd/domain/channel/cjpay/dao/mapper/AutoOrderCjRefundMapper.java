/*
 * MyBatis mapper interface for CjPay refund records, keyed by a Long id and filtered through
 * AutoOrderCjRefundExample criteria. It offers count, select, insert, delete and update
 * operations. Unlike the order mapper, it declares no WithBLOBs variants.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjRefund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjRefundExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderCjRefundMapper {
    long countByExample(AutoOrderCjRefundExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderCjRefund record);

    int insertSelective(AutoOrderCjRefund record);

    List<AutoOrderCjRefund> selectByExample(AutoOrderCjRefundExample example);

    AutoOrderCjRefund selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderCjRefund record, @Param("example") AutoOrderCjRefundExample example);

    int updateByExample(@Param("record") AutoOrderCjRefund record, @Param("example") AutoOrderCjRefundExample example);

    int updateByPrimaryKeySelective(AutoOrderCjRefund record);

    int updateByPrimaryKey(AutoOrderCjRefund record);
}
