package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.qrcode.mvc.dao.command.QrcodeCreateCommon;
import com.brivitra.merchant.qrcode.mvc.dao.condition.QrcodeSearchCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodInfo;
import com.brivitra.merchant.qrcode.mvc.service.dto.ResultQrcodeSearchVO;
import com.brivitra.merchant.qrcode.mvc.service.dto.SearchQrcodeNameDtoVO;

import java.util.List;

/**
 * APP二维码
 *
 */
public interface AppQrcodeService {
    /**
     * 二维码名称搜索
     *
     * @param merchantId 商户主键
     * @return SearchQrcodeNameDtoVO
     */
    SearchQrcodeNameDtoVO qrcodeName(Long merchantId, Long storeId) throws BaseException;

    /**
     * 二维码搜索
     *
     * @param merchantId 商户主键
     * @param vo QrcodeSearchCommon
     * @return ResultQrcodeSearchVO
     */
    ResultQrcodeSearchVO searchQrcode(Long merchantId, QrcodeSearchCommon vo) throws BaseException;

    /**
     * 添加二维码
     *
     * @param merchantId 商户主键
     * @param vo QrcodeCreateCommon
     */
    void createQrcode(Long merchantId, QrcodeCreateCommon vo) throws BaseException;

    /**
     * 编辑二维码
     *
     * @param merchantId 商户主键
     * @param vo QrcodeCreateCommon
     */
    void editQrcode(Long merchantId, QrcodeCreateCommon vo) throws BaseException;

    /**
     * 二维码详情
     *
     * @param merchantId 商户主键
     * @param id 二维码id
     * @return
     */
    ResultQrcodInfo infoQrcode(Long merchantId, Long id) throws BaseException;

    /**
     * 二维码启用禁用
     *
     * @param merchantId 商户主键
     * @param status
     */
    void qrcodeStatus(Long merchantId, Long id, Byte status) throws BaseException;

    /**
     * 搜索门店负责人
     *
     * @param storeId 门店主键
     * @return ResultUserRealname
     */
    List<ResultUserRealname> storeSearchUserRealname(Long storeId) throws BaseException;

    /**
     * 门店搜索二维码
     *
     * @param storeId 门店主键
     * @param vo QrcodeSearchCommon
     * @return ResultQrcodeSearchVO
     */
    ResultQrcodeSearchVO storeSearchQrcode(Long storeId, QrcodeSearchCommon vo) throws BaseException;

    /**
     * 门店添加二维码
     *
     * @param storeId 门店主键
     * @param vo QrcodeCreateCommon
     */
    void storeCreateQrcode(Long storeId, QrcodeCreateCommon vo) throws BaseException;

    /**
     * 门店编辑二维码
     *
     * @param storeId 门店主键
     * @param vo QrcodeCreateCommon
     */
    void storeEditQrcode(Long storeId, QrcodeCreateCommon vo) throws BaseException;

    /**
     * 商户二维码名称搜索
     *
     * @param merchantId 商户主键
     * @param managerId 管理者id
     * @return SearchQrcodeNameDtoVO
     */
    SearchQrcodeNameDtoVO clientQrcodeName(Long merchantId, Long managerId) throws BaseException;

    /**
     * 门店二维码名称搜索
     *
     * @param storeId 门店主键
     * @return SearchQrcodeNameDtoVO
     */
    SearchQrcodeNameDtoVO storeClientQrcodeName(Long storeId) throws BaseException;

    /**
     * 店员二维码名称搜索
     *
     * @param clerkId 店员主键
     * @return SearchQrcodeNameDtoVO
     */
    SearchQrcodeNameDtoVO clerkClientQrcodeName(Long clerkId) throws BaseException;
}
