/*
 * Manager-side order operations: paged search and single-order lookup scoped by user id, saving an
 * order note, and fetching an order by order number for returns.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.MerchantPayOrderNoteVO;

public interface MerchantManagerOrderCommonService {

	/**
	 * 功能描述:  搜索订单。
	 * @param userId   用户id
	 * @param vo   参数对象
	 * @return 分页对象
	 */
	public MerchantPayOrderCommonVO managerOrderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception;
	
	/**
     * 功能描述: Manager端根据id搜索订单具体返回信息
     *
     * @params [userId, id]
     * @return MerchantPayOrderCommonVO
     */
    MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception;
	
	/**
	 * Unlike the other methods it takes no user id, so the note object carries all of its input.
	 */
	void saveOrderNote(MerchantPayOrderNoteVO merchantPayOrderNoteVO) throws Exception;

	/**
	 * 退货那边，根据订单号查询信息的接口
	 */
    MerchantPayOrderCommon storeGetOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception;
}
