package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;

public interface MerchantOrderCashierService {
	
	/**
	 * 功能描述:  搜索订单。
	 * @param userId  用户id
	 * @param vo    参数对象
	 * @return    分页对象
	 */
	public MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;
	
	/**
     * 功能描述: 根据id搜索订单具体返回信息
     *
     * @params [userId, id]
     * @return MerchantPayOrderCommonVO
     */
    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;
	
}
