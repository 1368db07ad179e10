package com.brivitra.merchant.qrcode.mvc.dao;

import com.brivitra.merchant.qrcode.mvc.dao.command.CheckQrcode;
import com.brivitra.merchant.qrcode.mvc.dao.condition.QrcodeSearchCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodInfo;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodeSearch;
import com.brivitra.merchant.qrcode.mvc.dao.dto.SearchQrcodeNameDto;
import com.brivinia.partner.platform.model.AgentQrcodeTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * APP二维码
 *
 */
public interface AppQrcodeMapper {
    /**
     * 二维码名称搜索
     *
     * @param merchantId 商户主键
     * @return QrcodeName
     */
    List<SearchQrcodeNameDto> qrcodeName(Long merchantId);

    /**
     * 搜索二维码列表总数
     *
     * @param vo QrcodeSearchCommon
     * @param managerId 管理者id
     * @return Integer
     */
    int searchQrcodeCount(@Param("vo") QrcodeSearchCommon vo, @Param("merchantId") Long managerId);

    /**
     * 搜索二维码列表
     *
     * @param vo QrcodeSearchCommon
     * @param managerId 管理者id
     * @return ResultQrcodeSearch
     */
    List<ResultQrcodeSearch> searchQrcode(@Param("vo") QrcodeSearchCommon vo, @Param("merchantId") Long managerId);

    /**
     * 检查二维码
     *
     * @param vo Common
     * @return qrcode
     */
    List<CheckQrcode> checkQrcode(CheckQrcode vo);

    /**
     * checkQrcodeStyle
     *
     * @param id 主键
     * @return qrcode
     */
    AgentQrcodeTemplate checkQrcodeStyle(Long id);

    /**
     * 二维码详情
     *
     * @param id 二维码id
     * @param managerId 管理者id
     * @return qrcode
     */
    ResultQrcodInfo infoQrcode(@Param("id") Long id, @Param("merchantId") Long managerId);

    /**
     * client二维码名称搜索
     *
     * @param storeId   门店id
     * @param managerId 管理者id
     * @return QrcodeName
     */
    List<SearchQrcodeNameDto> clientQrcodeName(@Param("storeId") Long storeId, @Param("merchantId") Long managerId);
}
