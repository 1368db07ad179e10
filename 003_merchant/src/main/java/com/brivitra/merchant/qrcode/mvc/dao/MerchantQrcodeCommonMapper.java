package com.brivitra.merchant.qrcode.mvc.dao;

import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.QrcodeName;

import java.util.List;

/**
 * MerchantQrcodeCommon
 *
 */
public interface MerchantQrcodeCommonMapper {
    /**
     * 商户管理员二维码列表搜索
     *
     * @param qrcodeCommonVO vo
     * @return
     */
    List<MerchantQrcodeCommon> search(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 商户管理员二维码列表搜索总数
     *
     * @param qrcodeCommonVO vo
     * @return
     */
    int searchCount(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 二维码详情
     *
     * @param id
     * @return
     */
    MerchantQrcodeCommon info(Long id);

    /**
     * 商户管理员二维码名称搜索
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> qrcodeName(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 商户管理员二维码门店负责人姓名搜索
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> qrcodeRealname(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 商户管理员二维码负责人搜索
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> allUsers(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据二维码是否可用和门店id查询门店名称和商户id
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> storeName(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据管理员权限搜索二维码名称
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> managerQrcodeName(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据管理员权限搜索门店负责人
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> managerQrcodeRealname(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据管理员权限搜索员工
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> managerAllUsers(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据管理员权限搜索二维码列表
     *
     * @param qrcodeCommonVO
     * @return
     */
    List<MerchantQrcodeCommon> managerSearch(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 根据管理员权限搜索二维码列表总数
     *
     * @param qrcodeCommonVO
     * @return
     */
    int managerSearchCount(MerchantQrcodeCommonVO qrcodeCommonVO);

    /**
     * 管理员权限二维码详情
     *
     * @param id
     * @return
     */
    MerchantQrcodeCommon managerInfo(Long id);

    /**
     * 根据编号或门店查询二维码
     *
     * @param qrcode
     * @return
     */
    List<MerchantQrcodeCommon> check(MerchantQrcodeCommon qrcode);

    /**
     * 根据管理员查询提交过的二维码
     *
     * @param userId
     * @return
     */
    List<MerchantQrcodeCommon> commit(Long userId);

    /**
     * 二维码名称查询
     * @param merchantId
     * @return
     */
    List<QrcodeName> searchQrcodeName(Long merchantId);
}
