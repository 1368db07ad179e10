/*
 * Declares MyBatis mapper operations for auto authorization merchant records keyed by
 * autoAuthorizationMerchantRecordId. It offers the same count, insert, select, update and delete
 * set, by primary key or by an Example criteria object.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAuthorizationMerchantRecord;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.model.AutoAuthorizationMerchantRecordExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoAuthorizationMerchantRecordMapper {
    /**
     * Returns the number of records matching the example's criteria as a long.
     */
    long countByExample(AutoAuthorizationMerchantRecordExample example);

    /**
     * Returns the number of rows deleted, 0 when no record has that id.
     */
    int deleteByPrimaryKey(Long autoAuthorizationMerchantRecordId);

    int insert(AutoAuthorizationMerchantRecord record);

    int insertSelective(AutoAuthorizationMerchantRecord record);

    List<AutoAuthorizationMerchantRecord> selectByExample(AutoAuthorizationMerchantRecordExample example);

    /**
     * Returns null when no record has that id.
     */
    AutoAuthorizationMerchantRecord selectByPrimaryKey(Long autoAuthorizationMerchantRecordId);

    int updateByExampleSelective(@Param("record") AutoAuthorizationMerchantRecord record, @Param("example") AutoAuthorizationMerchantRecordExample example);

    int updateByExample(@Param("record") AutoAuthorizationMerchantRecord record, @Param("example") AutoAuthorizationMerchantRecordExample example);

    int updateByPrimaryKeySelective(AutoAuthorizationMerchantRecord record);

    int updateByPrimaryKey(AutoAuthorizationMerchantRecord record);
}
