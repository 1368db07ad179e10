package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;

import java.io.OutputStream;

public interface MerchantOrderCommonService {

	/**
	 * 功能描述:  订单列表搜索
	 * 
	 * @param userId  用户id
	 * @param vo   参数对象
	 * @return    分页对象
	 * @throws Exception
	 */
	public MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;
	
	/**
     * 功能描述: 根据id搜索订单具体返回信息
     *
     * @params [userId, id]
     * @return MerchantPayOrderCommonVO
     */
    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;
	
	/**
	 * 功能描述:  订单列表导出
	 * 
	 * @param userId  用户id
	 * @param outputStream  流
	 * @param vo  参数对象
	 */
	public void businessExport(Long userId, OutputStream outputStream, MerchantPayOrderCommonVO vo);
	/**
	 * 退货那边，根据订单号查询信息的接口
	 */
	MerchantPayOrderCommon getOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception;
	
	/**
	 * 功能描述: 页面上面的页码选择
	 * 
	 * @params [userId, merchantPayOrderCommonVO]
	 * @return MerchantPayOrderCommonVO
	 */
	MerchantPayOrderCommonVO orderOverviewForStoreIdSearch(Long userId, MerchantPayOrderCommonVO merchantPayOrderCommonVO) throws Exception;

	/**
	 * 功能描述: 页面上面的页码选择  
	 * 
	 * @params [userId, merchantPayOrderCommonVO]
	 * @return MerchantPayOrderCommonVO
	 */
    MerchantPayOrderCommonVO orderOverviewSearchAll(Long userId, MerchantPayOrderCommonVO merchantPayOrderCommonVO)throws Exception;
	
	/**
     * 功能描述: 根据收银员id搜索订单列表
     *
     * @params [id, vo]
     * @return MerchantPayOrderCommonVO
     */
    MerchantPayOrderCommonVO getOrderStoreManageForStoreUserId(Long id, MerchantPayOrderCommonVO vo) throws Exception;
	
	/**
     * 功能描述: 根据收款来源搜索订单列表
     *
     * @params [id, vo]
     * @return MerchantPayOrderCommonVO
     */
    MerchantPayOrderCommonVO getOrderStoreManageForQRcodeId(Long id, MerchantPayOrderCommonVO vo) throws Exception;
	
	/**
	 * 功能描述: 订单列表导出
	 * @params [userId, outputStream, vo]
	 * @return void
	 */
	void businessExportOrderList(Long userId, OutputStream outputStream, MerchantPayOrderCommonVO vo);
}
