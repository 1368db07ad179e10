/*
 * MyBatis mapper for AutoInvoiceOpenApply rows. It counts, selects, updates and deletes either by
 * primary key or through an AutoInvoiceOpenApplyExample criteria object. The Selective insert and
 * update variants write only the record's non-null fields, while the others write every column.
 * The example-based updates bind their two arguments under the names record and example, and the
 * int results are affected-row counts.
 */
package com.brivitra.merchant.invoice.mvc.dao.mapper;

import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenApply;
import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenApplyExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoInvoiceOpenApplyMapper {
    long countByExample(AutoInvoiceOpenApplyExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoInvoiceOpenApply record);

    int insertSelective(AutoInvoiceOpenApply record);

    List<AutoInvoiceOpenApply> selectByExample(AutoInvoiceOpenApplyExample example);

    AutoInvoiceOpenApply selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoInvoiceOpenApply record, @Param("example") AutoInvoiceOpenApplyExample example);

    int updateByExample(@Param("record") AutoInvoiceOpenApply record, @Param("example") AutoInvoiceOpenApplyExample example);

    int updateByPrimaryKeySelective(AutoInvoiceOpenApply record);

    int updateByPrimaryKey(AutoInvoiceOpenApply record);
}
