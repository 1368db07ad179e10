/*
 * MyBatis mapper interface for CjPay merchant signing records. It follows the same pattern as the
 * order and refund mappers: a primary key plus AutoSignCjPayMerchantExample criteria drive count,
 * select, delete and update. Write calls report their effect as an affected row count.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoSignCjPayMerchant;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model.AutoSignCjPayMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoSignCjPayMerchantMapper {
    long countByExample(AutoSignCjPayMerchantExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoSignCjPayMerchant record);

    int insertSelective(AutoSignCjPayMerchant record);

    List<AutoSignCjPayMerchant> selectByExample(AutoSignCjPayMerchantExample example);

    AutoSignCjPayMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoSignCjPayMerchant record, @Param("example") AutoSignCjPayMerchantExample example);

    int updateByExample(@Param("record") AutoSignCjPayMerchant record, @Param("example") AutoSignCjPayMerchantExample example);

    int updateByPrimaryKeySelective(AutoSignCjPayMerchant record);

    int updateByPrimaryKey(AutoSignCjPayMerchant record);
}
