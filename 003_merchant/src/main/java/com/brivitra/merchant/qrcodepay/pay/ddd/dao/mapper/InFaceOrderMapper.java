/*
 * MyBatis mapper for InFaceOrder rows. Single rows are read, updated or deleted by their Long id,
 * and row sets are handled through an InFaceOrderExample.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceOrderExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InFaceOrderMapper {
    long countByExample(InFaceOrderExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InFaceOrder record);

    int insertSelective(InFaceOrder record);

    List<InFaceOrder> selectByExample(InFaceOrderExample example);

    /**
     * MyBatis returns null here when no row has the given id, so callers must check the result
     * before using it.
     */
    InFaceOrder selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InFaceOrder record, @Param("example") InFaceOrderExample example);

    int updateByExample(@Param("record") InFaceOrder record, @Param("example") InFaceOrderExample example);

    int updateByPrimaryKeySelective(InFaceOrder record);

    int updateByPrimaryKey(InFaceOrder record);
}
