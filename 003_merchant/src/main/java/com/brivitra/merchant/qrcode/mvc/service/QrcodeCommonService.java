package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.QrcodeName;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeForm;
import com.brivitra.merchant.qrcode.mvc.service.dto.H5PayRedirectDTO;

import java.util.List;

/**
 * QrcodeCommon
 *
 */
public interface QrcodeCommonService {
    /**
     * 二维码搜索
     *
     * @param userId 用户id
     * @param vo MerchantQrcodeCommonVO
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception;

    /**
     * 添加二维码
     *
     * @param userId   用户id
     * @param form AddQRCodeForm
     * @throws Exception e
     */
    void add(Long userId, AddQRCodeForm form) throws Exception;

    /**
     * 编辑二维码
     *
     * @param userId   用户id
     * @param form UpdateQRCodeForm
     * @throws Exception e
     */
    void edit(Long userId, UpdateQRCodeForm form) throws Exception;

    /**
     * 二维码详情
     *
     * @param userId   用户id
     * @param id id
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception;

    /**
     * Returns an H5PayRedirectDTO for the given id, order and store user, passing payEntry and
     * otherParams through as given; it declares a checked Exception that callers must catch or rethrow.
     */
    H5PayRedirectDTO h5PayRedirectDTO(Long id, Long orderId, Long storeUserId, String payEntry,
        String otherParams) throws Exception;

    /**
     * The pay URL of a scanned code (WeChat browser): the redirect URL of h5PayRedirectDTO for the
     * code given by key ("id", "orderId" or "storeUserId").
     */
    default String commit(Long value, String key, String payEntry, String otherParams) throws Exception {
        return h5PayRedirectDTO("id".equals(key) ? value : null, "orderId".equals(key) ? value : null,
                "storeUserId".equals(key) ? value : null, payEntry, otherParams).getUrl();
    }

    /**
     * The pay URL of a scanned code (Alipay browser), as commit.
     */
    default String commitALiPay(Long value, String key, String payEntry, String otherParams) throws Exception {
        return commit(value, key, payEntry, otherParams);
    }

    /**
     * h5支付二维码详情
     *
     * @return H5PayRedirectDTO
     * @throws Exception Exception
     */
    H5PayRedirectDTO h5PayDTO(Long id, Long orderId, Long storeUserId, Byte payEntry) throws Exception;

    /**
     * 禁用
     *
     * @param userId   用户id
     * @param id id
     * @throws Exception e
     */
    void disable(Long userId, Long id) throws Exception;

    /**
     * 启用
     *
     * @param userId   用户id
     * @param id id
     * @throws Exception e
     */
    void enable(Long userId, Long id) throws Exception;

    /**
     * 商户二维码名称搜索
     *
     * @param userId   用户id
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO qrcodeName(Long userId) throws Exception;

    /**
     * 商户门店员工负责人
     *
     * @param userId   用户id
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO allUsers(Long userId) throws Exception;

    /**
     * 商户门店员工负责人
     *
     * @param userId   用户id
     * @return MerchantQrcodeCommonVO
     * @throws Exception e
     */
    MerchantQrcodeCommonVO managerAllUsersByUserId(Long userId, Long storeId) throws Exception;

    /**
     * searchQrcodeName
     *
     * @param userId 用户
     * @return QrcodeName
     * @throws Exception e
     */
    List<QrcodeName> searchQrcodeName(Long userId, Long storeId) throws Exception;

    /**
     * 公众号支付获取跳转url
     * @param payEntry
     * @return
     */
    String getPaymentUrlForPublicPay(Long orderId, PayEntry payEntry, String note) throws Exception;
}
