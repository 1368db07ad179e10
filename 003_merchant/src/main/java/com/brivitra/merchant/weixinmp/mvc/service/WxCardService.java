package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;

/**
 * Looks up and consumes WeChat card codes and reports consumption at merchant, store and clerk
 * scope. Every method except config and check has a "New" variant with the same signature. All six
 * report methods take the same arguments: merchantId, codeType, name, startTime, cancelMonth and
 * page. Only their scope differs, as the method names show. searchCode and cancelCode take both
 * the code and the cardId, and check returns an Integer rather than throwing on every outcome.
 */
public interface WxCardService {

    /**
     * 商户公证号获取商户配置信息
     * @param token
     * @param timestamp
     * @param nonce
     * @return
     * @throws Exception
     */
    ConfigCard config(String token, String timestamp, String nonce)throws Exception;
    /**
     * 查询微信code信息
     * @param merchantId 商户Id
     * @param code 微信code
     * @param cardId 微信cardId
     * @return
     * @throws Exception
     */
    WxCancelCode searchCode(Long merchantId, String code,String cardId)throws Exception;

    /**
     * 核销微信code
     * @param merchantId 商户ID
     * @param code 微信code
     * @param cardId 卡券Id
     * @throws Exception
     */
    void cancelCode(Long merchantId, String code,String cardId)throws Exception;

    /**
     * 查询商户核销数据
     * @param merchantId 商户ID
     * @param startTime 月份开始时间
     * @param cancelMonth 月份
     * @param codeType 卡券类型
     * @param page 页码
     * @return
     * @throws Exception
     */
    CancelListVO cancelList(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;

    /**
     * 查询门店核销数据
     * @param merchantId
     * @param codeType
     * @param name
     * @param startTime
     * @param cancelMonth
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO storeCancelList(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;

    /**
     * 查询员工核销数据
     * @param merchantId
     * @param codeType
     * @param name
     * @param startTime
     * @param cancelMonth
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO clerkCancelList(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;


    /**
     * 验证微信产品信息
     * @param merchantId
     * @param productId
     * @throws Exception
     */
    Integer check(Long merchantId,Long productId)throws Exception;


    /**
     * 新版查询微信code信息
     * @param merchantId 商户Id
     * @param code 微信code
     * @param cardId 微信cardId
     * @return
     * @throws Exception
     */
    WxCancelCode searchCodeNew(Long merchantId, String code,String cardId)throws Exception;

    /**
     * 新版核销微信code
     * @param merchantId 商户ID
     * @param code 微信code
     * @param cardId 卡券Id
     * @throws Exception
     */
    void cancelCodeNew(Long merchantId, String code,String cardId)throws Exception;

    /**
     * 新版查询商户核销数据
     * @param merchantId 商户ID
     * @param startTime 月份开始时间
     * @param cancelMonth 月份
     * @param codeType 卡券类型
     * @param page 页码
     * @return
     * @throws Exception
     */
    CancelListVO cancelListNew(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;

    /**
     * 新版查询门店核销数据
     * @param merchantId
     * @param codeType
     * @param name
     * @param startTime
     * @param cancelMonth
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO storeCancelListNew(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;

    /**
     * 新版查询员工核销数据
     * @param merchantId
     * @param codeType
     * @param name
     * @param startTime
     * @param cancelMonth
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO clerkCancelListNew(Long merchantId,Byte codeType,String name,String startTime,String cancelMonth,Page page)throws Exception;

}
