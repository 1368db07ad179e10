package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;

/**
 * Looks up and consumes WeChat card codes and reports consumption at merchant, store and clerk
 * scope. Every method except config and check has a "New" variant with the same signature. All six
 * report methods take the same arguments: userId, codeType, startTime, endTime, name and page.
 * Only their scope differs, as the method names show. searchCode takes the code and a type,
 * cancelCode the code and a note, and check returns an Integer rather than throwing on every
 * outcome.
 */
public interface WxCardService {

    /**
     * 商户公证号获取商户配置信息
     * @return
     * @throws Exception
     */
    ConfigCard config(String appid, String jsapiTicket, String url)throws Exception;
    /**
     * 查询微信code信息
     * @param code 微信code
     * @return
     * @throws Exception
     */
    WxCancelCode searchCode(Long userId, String code,String type)throws Exception;

    /**
     * 核销微信code
     * @param code 微信code
     * @throws Exception
     */
    void cancelCode(Long userId, String code,String note)throws Exception;

    /**
     * 查询商户核销数据
     * @param startTime 月份开始时间
     * @param codeType 卡券类型
     * @param page 页码
     * @return
     * @throws Exception
     */
    CancelListVO cancelList(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;

    /**
     * 查询门店核销数据
     * @param codeType
     * @param name
     * @param startTime
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO storeCancelList(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;

    /**
     * 查询员工核销数据
     * @param codeType
     * @param name
     * @param startTime
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO clerkCancelList(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;


    /**
     * 验证微信产品信息
     * @param productId
     * @throws Exception
     */
    Integer check(Long userId,Long productId)throws Exception;


    /**
     * 新版查询微信code信息
     * @param code 微信code
     * @return
     * @throws Exception
     */
    WxCancelCode searchCodeNew(Long userId, String code,String type)throws Exception;

    /**
     * 新版核销微信code
     * @param code 微信code
     * @throws Exception
     */
    void cancelCodeNew(Long userId, String code,String note)throws Exception;

    /**
     * 新版查询商户核销数据
     * @param startTime 月份开始时间
     * @param codeType 卡券类型
     * @param page 页码
     * @return
     * @throws Exception
     */
    CancelListVO cancelListNew(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;

    /**
     * 新版查询门店核销数据
     * @param codeType
     * @param name
     * @param startTime
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO storeCancelListNew(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;

    /**
     * 新版查询员工核销数据
     * @param codeType
     * @param name
     * @param startTime
     * @param page
     * @return
     * @throws Exception
     */
    CancelListVO clerkCancelListNew(Long userId,Byte codeType,String startTime,String endTime,String name,Page page)throws Exception;

}
