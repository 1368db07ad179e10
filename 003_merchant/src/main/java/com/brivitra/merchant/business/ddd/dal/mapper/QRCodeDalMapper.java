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

    /**
     * 按二维码名称搜索: the codes of the store (or, without a store, of the user's merchant) whose
     * name contains qrcodename.
     */
    List<QRCodeNameAndIdDTO> searchQrcodeidbyName(@Param("merchantUserId") Long merchantUserId, @Param("storeId") Long storeId,
            @Param("qrcodename") String qrcodename);
}
