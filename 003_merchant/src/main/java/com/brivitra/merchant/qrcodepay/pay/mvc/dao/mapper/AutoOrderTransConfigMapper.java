/*
 * Declares MyBatis row operations on AutoOrderTransConfig records. Rows are chosen by a Long id or
 * by an AutoOrderTransConfigExample filter, and every method uses the one AutoOrderTransConfig
 * type. Insert, update and delete return affected-row counts.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransConfig;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderTransConfigExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderTransConfigMapper {
    long countByExample(AutoOrderTransConfigExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderTransConfig record);

    int insertSelective(AutoOrderTransConfig record);

    List<AutoOrderTransConfig> selectByExample(AutoOrderTransConfigExample example);

    AutoOrderTransConfig selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderTransConfig record, @Param("example") AutoOrderTransConfigExample example);

    int updateByExample(@Param("record") AutoOrderTransConfig record, @Param("example") AutoOrderTransConfigExample example);

    int updateByPrimaryKeySelective(AutoOrderTransConfig record);

    int updateByPrimaryKey(AutoOrderTransConfig record);
}
