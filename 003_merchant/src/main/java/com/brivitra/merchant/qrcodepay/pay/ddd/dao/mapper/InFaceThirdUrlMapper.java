/*
 * MyBatis mapper for InFaceThirdUrl rows. It offers count, select, insert, update and delete,
 * either by Long id or through an InFaceThirdUrlExample.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.dao.mapper;

import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceThirdUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.dao.model.InFaceThirdUrlExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface InFaceThirdUrlMapper {
    long countByExample(InFaceThirdUrlExample example);

    int deleteByPrimaryKey(Long id);

    int insert(InFaceThirdUrl record);

    int insertSelective(InFaceThirdUrl record);

    List<InFaceThirdUrl> selectByExample(InFaceThirdUrlExample example);

    InFaceThirdUrl selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") InFaceThirdUrl record, @Param("example") InFaceThirdUrlExample example);

    int updateByExample(@Param("record") InFaceThirdUrl record, @Param("example") InFaceThirdUrlExample example);

    int updateByPrimaryKeySelective(InFaceThirdUrl record);

    int updateByPrimaryKey(InFaceThirdUrl record);
}
