/*
 * MyBatis mapper interface for the CjPay order records (AutoOrderCjPay), built around a primary
 * key and AutoOrderCjPayExample criteria objects. Callers build an example to count, select or
 * update matching rows, or work by id directly. Inserts and updates return the affected row count.
 * The WithBLOBs variants are the only ones here whose names mark large-column handling, so the
 * plain select and update methods should not be assumed to read or write those columns.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoOrderCjPayExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderCjPayMapper {
    long countByExample(AutoOrderCjPayExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderCjPay record);

    int insertSelective(AutoOrderCjPay record);

    /**
     * Pick this over selectByExample when the large columns are needed; the returned list is empty
     * rather than null when nothing matches, per MyBatis list results.
     */
    List<AutoOrderCjPay> selectByExampleWithBLOBs(AutoOrderCjPayExample example);

    List<AutoOrderCjPay> selectByExample(AutoOrderCjPayExample example);

    AutoOrderCjPay selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderCjPay record, @Param("example") AutoOrderCjPayExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoOrderCjPay record, @Param("example") AutoOrderCjPayExample example);

    int updateByExample(@Param("record") AutoOrderCjPay record, @Param("example") AutoOrderCjPayExample example);

    int updateByPrimaryKeySelective(AutoOrderCjPay record);

    int updateByPrimaryKeyWithBLOBs(AutoOrderCjPay record);

    int updateByPrimaryKey(AutoOrderCjPay record);
}
