/*
 * Declares MyBatis operations on merchant fee SMS notification phone records: single and list
 * lookups, insert, update and delete by id, and resolving a merchant id from a merchant user id.
 * Each argument reaches the SQL under its @Param name.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.dto.MerchantPhoneRfeeDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface MerchantPhoneRfeeMapper {

    /**
     * Returns a single DTO, so MyBatis raises TooManyResultsException if the query yields more
     * than one row.
     */
    MerchantPhoneRfeeDTO searchRfeePhoneInfo(@Param("dto") MerchantPhoneRfeeDTO wechatProfileParamDTO);

    //添加商户手续费短信通知数据
    void insertMerchantRfeePhone(@Param("dto") MerchantPhoneRfeeDTO merchantPhoneRfeeDTO);

    //修改商户手续费短信通知数据
    void updataReturnRfeePhone(@Param("dto") MerchantPhoneRfeeDTO merchantPhoneRfeeDTO);

    //删除商户手续费短信通知数据
    void deleteReturnRfeePhone(@Param("id") Long id);

    //获取商户id
    Long getMerchantID(@Param("merchantUserId") Long userId);

    //查询商户手续费短信通知数据List
    List<MerchantPhoneRfeeDTO> searchRfeePhoneInfoList(@Param("merchantId") Long merchantId);

    //查询商户手续费短信通知数据ById
    MerchantPhoneRfeeDTO selectByIdRfeePhoneInfo(@Param("id") Long id);

}
