/*
 * Declares MyBatis mapper operations for auto Alipay auth-token merchant rows keyed by a Long id.
 * It covers counting, inserting, selecting, updating and deleting, either by primary key or by an
 * Example criteria object.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchant;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAliAuthTokenMerchantExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoAliAuthTokenMerchantMapper {
    long countByExample(AutoAliAuthTokenMerchantExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoAliAuthTokenMerchant record);

    int insertSelective(AutoAliAuthTokenMerchant record);

    List<AutoAliAuthTokenMerchant> selectByExample(AutoAliAuthTokenMerchantExample example);

    /**
     * Returns null when no row has the given id.
     */
    AutoAliAuthTokenMerchant selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoAliAuthTokenMerchant record, @Param("example") AutoAliAuthTokenMerchantExample example);

    int updateByExample(@Param("record") AutoAliAuthTokenMerchant record, @Param("example") AutoAliAuthTokenMerchantExample example);

    int updateByPrimaryKeySelective(AutoAliAuthTokenMerchant record);

    int updateByPrimaryKey(AutoAliAuthTokenMerchant record);
}
