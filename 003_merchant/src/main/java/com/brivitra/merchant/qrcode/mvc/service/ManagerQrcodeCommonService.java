package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeManagerForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeManagerForm;

/**
 * ManagerQrcodeCommon
 *
 */
public interface ManagerQrcodeCommonService {
    /**
     *
     * @param merchantId 商户id
     * @param vo vo
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO search(Long merchantId, MerchantQrcodeCommonVO vo) throws Exception;

    /**
     * 商户管理员添加二维码
     *
     * @param merchantId 商户主键
     * @param form AddQRCodeManagerForm
     */
    void add(Long merchantId, AddQRCodeManagerForm form) throws Exception;

    /**
     * 商户管理员编辑二维码
     *
     * @param merchantId 商户主键
     * @param form UpdateQRCodeManagerForm
     */
    void edit(Long merchantId, UpdateQRCodeManagerForm form) throws Exception;

    /**
     * 二维码详情
     *
     * @param merchantId 商户主键
     * @param id id
     * @return
     * @throws Exception e
     */
    MerchantQrcodeCommonVO info(Long merchantId, Long id) throws Exception;

    /**
     * 禁用
     *
     * @param merchantId 商户id
     * @param id id
     * @throws Exception e
     */
    void disable(Long merchantId, Long id) throws Exception;

    /**
     * 启用
     *
     * @param merchantId 商户id
     * @param id id
     * @throws Exception e
     */
    void enable(Long merchantId, Long id) throws Exception;

    /**
     * 商户下二维码名称搜索
     *
     * @param merchantId 商户id
     * @return MerchantQrcodeCommonVO
     */
    MerchantQrcodeCommonVO managerQrcodeName(Long merchantId) throws Exception;

    /**
     * 商户下所有用户
     *
     * @param merchantId 商户id
     * @return MerchantQrcodeCommonVO
     */
    MerchantQrcodeCommonVO managerAllUsers(Long merchantId) throws Exception;
}
