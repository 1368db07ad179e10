/*
 * Declares MyBatis row operations on AutoOrderWxPay records, addressed by a Long id or an
 * AutoOrderWxPayExample filter. The insert methods, selectByPrimaryKey, selectByExampleWithBLOBs
 * and the WithBLOBs and selective updates use AutoOrderWxPayWithBLOBs. selectByExample,
 * updateByExample and updateByPrimaryKey use the base AutoOrderWxPay type. Write calls return the
 * affected-row count.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayExample;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.model.AutoOrderWxPayWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AutoOrderWxPayMapper {
    long countByExample(AutoOrderWxPayExample example);

    int deleteByPrimaryKey(Long id);

    int insert(AutoOrderWxPayWithBLOBs record);

    int insertSelective(AutoOrderWxPayWithBLOBs record);

    List<AutoOrderWxPayWithBLOBs> selectByExampleWithBLOBs(AutoOrderWxPayExample example);

    List<AutoOrderWxPay> selectByExample(AutoOrderWxPayExample example);

    AutoOrderWxPayWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") AutoOrderWxPayWithBLOBs record, @Param("example") AutoOrderWxPayExample example);

    int updateByExampleWithBLOBs(@Param("record") AutoOrderWxPayWithBLOBs record, @Param("example") AutoOrderWxPayExample example);

    int updateByExample(@Param("record") AutoOrderWxPay record, @Param("example") AutoOrderWxPayExample example);

    int updateByPrimaryKeySelective(AutoOrderWxPayWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(AutoOrderWxPayWithBLOBs record);

    int updateByPrimaryKey(AutoOrderWxPay record);
}
