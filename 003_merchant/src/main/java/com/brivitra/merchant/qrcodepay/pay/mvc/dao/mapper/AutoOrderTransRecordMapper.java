/*
 * Declares MyBatis row operations on AutoOrderTransRecord records. Rows are chosen by a Long id or
 * by an AutoOrderTransRecordExample filter, and every method uses the one AutoOrderTransRecord
 * type. Insert, update and delete return affected-row counts.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransRecord;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransRecordExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderTransRecordMapper {
    long countByExample(AutoOrderTransRecordExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderTransRecord record);

    int insertSelective(AutoOrderTransRecord record);

    List<AutoOrderTransRecord> selectByExample(AutoOrderTransRecordExample example);

    AutoOrderTransRecord selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderTransRecord record, @Param("example") AutoOrderTransRecordExample example);

    int updateByExample(@Param("record") AutoOrderTransRecord record, @Param("example") AutoOrderTransRecordExample example);

    int updateByPrimaryKeySelective(AutoOrderTransRecord record);

    int updateByPrimaryKey(AutoOrderTransRecord record);
}
