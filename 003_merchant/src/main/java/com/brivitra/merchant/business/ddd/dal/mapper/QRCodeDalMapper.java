package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.dal.conditon.QRCodeNameAndIdCondition;
import com.brivitra.merchant.qrcode.ddd.dal.dto.QRCodeNameAndIdDTO;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 二维码信息DAL
 */
public interface QRCodeDalMapper {

    /**
     * 二维码名称ID搜索
     *
     * @param storeId 店铺ID
     * @return
     */
    List<QRCodeNameAndIdDTO> searchQrcodeNameAndId(@Param("storeId") Long storeId);

    /**
     * 二维码列表
     *
     * @param qrCodeNameAndIdCondition 二维码搜索条件
     * @return 二维码搜索结果列表
     */
    List<QRCodeNameAndIdDTO> findByCondition(@Param("qrCodeNameAndIdCondition") QRCodeNameAndIdCondition qrCodeNameAndIdCondition);

    /**
     * 二维码列表件数
     *
     * @param qrCodeNameAndIdCondition 二维码搜索条件
     * @return 二维码搜索结果件数
     */
    Integer searchCount(@Param("qrCodeNameAndIdCondition") QRCodeNameAndIdCondition qrCodeNameAndIdCondition);
}
