/*
 * MyBatis mapper for AutoInvoiceOpenQrCode rows. It counts, selects, updates and deletes either by
 * primary key or through an AutoInvoiceOpenQrCodeExample criteria object. The Selective insert and
 * update variants write only the record's non-null fields, while the others write every column.
 * The example-based updates bind their arguments under the names record and example, and the int
 * results are affected-row counts.
 */
package com.brivitra.merchant.invoice.mvc.dao.mapper;

import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenQrCode;
import com.brivitra.merchant.invoice.mvc.dao.model.AutoInvoiceOpenQrCodeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoInvoiceOpenQrCodeMapper {
    long countByExample(AutoInvoiceOpenQrCodeExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoInvoiceOpenQrCode record);

    int insertSelective(AutoInvoiceOpenQrCode record);

    List<AutoInvoiceOpenQrCode> selectByExample(AutoInvoiceOpenQrCodeExample example);

    AutoInvoiceOpenQrCode selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoInvoiceOpenQrCode record, @Param("example") AutoInvoiceOpenQrCodeExample example);

    int updateByExample(@Param("record") AutoInvoiceOpenQrCode record, @Param("example") AutoInvoiceOpenQrCodeExample example);

    int updateByPrimaryKeySelective(AutoInvoiceOpenQrCode record);

    int updateByPrimaryKey(AutoInvoiceOpenQrCode record);
}
