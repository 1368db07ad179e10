/*
 * CRUD mapper for AutoFaceGoodsBarcodeRule rows. The by-example methods take an
 * AutoFaceGoodsBarcodeRuleExample to pick the rows they act on, while the by-primary-key methods
 * address one row by its Long id. The insert, update and delete calls return the affected row
 * count that MyBatis reports.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.AutoFaceGoodsBarcodeRule;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.AutoFaceGoodsBarcodeRuleExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoFaceGoodsBarcodeRuleMapper {
    long countByExample(AutoFaceGoodsBarcodeRuleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoFaceGoodsBarcodeRule record);

    int insertSelective(AutoFaceGoodsBarcodeRule record);

    List<AutoFaceGoodsBarcodeRule> selectByExample(AutoFaceGoodsBarcodeRuleExample example);

    AutoFaceGoodsBarcodeRule selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoFaceGoodsBarcodeRule record, @Param("example") AutoFaceGoodsBarcodeRuleExample example);

    int updateByExample(@Param("record") AutoFaceGoodsBarcodeRule record, @Param("example") AutoFaceGoodsBarcodeRuleExample example);

    int updateByPrimaryKeySelective(AutoFaceGoodsBarcodeRule record);

    int updateByPrimaryKey(AutoFaceGoodsBarcodeRule record);
}
