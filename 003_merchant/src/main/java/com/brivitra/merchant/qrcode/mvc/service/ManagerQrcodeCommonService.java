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
     * @param vo vo
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception;

    /**
     * 商户管理员添加二维码
     *
     * @param form AddQRCodeManagerForm
     */
    void add(Long userId, AddQRCodeManagerForm form) throws Exception;

    /**
     * 商户管理员编辑二维码
     *
     * @param form UpdateQRCodeManagerForm
     */
    void edit(Long userId, UpdateQRCodeManagerForm form) throws Exception;

    /**
     * 二维码详情
     *
     * @param id id
     * @return
     * @throws Exception e
     */
    MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception;

    /**
     * 禁用
     *
     * @param id id
     * @throws Exception e
     */
    void disable(Long userId, Long id) throws Exception;

    /**
     * 启用
     *
     * @param id id
     * @throws Exception e
     */
    void enable(Long userId, Long id) throws Exception;

    /**
     * 商户下二维码名称搜索
     *
     * @return MerchantQrcodeCommonVO
     */
    MerchantQrcodeCommonVO managerQrcodeName(Long userId) throws Exception;

    /**
     * 商户下所有用户
     *
     * @return MerchantQrcodeCommonVO
     */
    MerchantQrcodeCommonVO managerAllUsers(Long userId) throws Exception;
}
