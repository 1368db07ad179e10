/*
 * Answers store-manager order queries: a searched, paged order list with totals, one order's
 * detail with its channel record and refunds, note saving, and a lookup by order number that
 * checks the order can still be refunded. The caller's identity comes from UserService or from the
 * merchant user mapper, and each query is scoped to that user's merchant or store before the
 * mappers run. The search counts before it fetches a page, and the detail picks the WeChat or
 * Alipay record by the order's type byte.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.dao.MerchantUserCommonMaper;
import com.brivitra.merchant.business.mvc.dao.dto.MerchantStoreUserCommon;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.same.OtherException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantWXPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.MerchantPayOrderNoteVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantManagerOrderCommonService;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.exception.ComponentException;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantManagerOrderCommonServiceImpl implements MerchantManagerOrderCommonService{

	@Autowired
	private MerchantPayOrderMapper merchantPayOrderMapper;
	@Autowired
	private MerchantUserCommonMaper merchantUserCommonMaper;
	@Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
	@Autowired
	private UserService userService;
	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
	@Autowired
	private InOrderRefundMapper inOrderRefundMapper;
	
	
	@Override
	public MerchantPayOrderCommonVO managerOrderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		
		// The incoming vo, its page and its dto are reused when present, so the lines below change
		// the caller's objects in place.
		vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
		Page page = vo.getPage() == null ? new Page() : vo.getPage();
		MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
		MerchantUserCommon muc = userService.getMyInfo(userId);
		
		vo.setPage(page);
		// Merchant and store ids are always overwritten with the logged-in user's, so ids sent in
		// the filter cannot widen the search.
		msuc.setMerchantId(muc.getMerchantId());
		msuc.setStoreId(muc.getStoreId());
		if(StringUtils.isNotBlank(msuc.getNote())){
			// Backslash is escaped first so that the backslashes added for % and _ are not
			// doubled; "5%_x" becomes "5\%\_x", which lets the note match those characters
			// literally in a LIKE pattern.
			msuc.setNote(msuc.getNote().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
		}
		vo.setDto(msuc);
		
		int totalcount = merchantPayOrderCommonMapper.managerOrderSearchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		// The list query runs only for a nonzero count, while the totals on the next step are
		// fetched in every case.
		if(totalcount != 0 ){
			result.setList(merchantPayOrderCommonMapper.managerOrderSearch(vo));
		}
		result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommon(vo));
		return result;
	}

	@Override
	public MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
		// An order from another store, or an id with no order, is reported as an access error
		// rather than as not found.
		if (null == dto || !dto.getStoreId().equals(myInfo.getStoreId())) {
			throw new IllegalAccessErrorException();
		}

		// Type 0 takes the transaction id from the WeChat record and type 1 takes it from the
		// Alipay trade number; other types, or a missing channel record, leave the id as loaded.
		if (dto.getType().equals((byte) 0)) {
			MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
			result.setWxPayOrderCommon(wxPayOrder);
			if(wxPayOrder != null){
				dto.setTransactionId(wxPayOrder.getTransactionId());
			}
		} else if (dto.getType().equals((byte) 1)) {
			AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
			result.setAlipayOrder(alipayOrder);
			if(alipayOrder != null){
				dto.setTransactionId(alipayOrder.getTradeNo());
			}
		}
		dto.setMerchantName(myInfo.getMerchantName());

		//退款流水
		InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
		// Refund rows are matched by order id alone, after the store check above has passed.
		inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
		List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
		result.setRefundOrderList(inOrderRefunds);

		result.setDto(dto);
		return result;
	}

	@Override
	public void saveOrderNote(MerchantPayOrderNoteVO vo) throws Exception {
		// The note is written in one mapper call, without loading the order or the user first.
		merchantPayOrderCommonMapper.saveOrderNote(vo);
	}

	/**
	 * 功能描述：根据订单号获取商户的订单详细信息
	 * @param merchantUserId
	 *            商户员工Id
	 * @param orderNumber
	 *            订单号
	 * @return
	 */
	@Override
	public MerchantPayOrderCommon storeGetOrderDetailByOrderNumber(Long merchantUserId, String orderNumber) throws Exception {
		if (null == orderNumber || orderNumber.equals("")) {
			throw new OtherException("订单号不能为空");
		} else {
			MerchantPayOrderCommon merchantPayOrderCommon = merchantPayOrderMapper.getOrderDetailByOrderNumber(orderNumber);
			if (null == merchantPayOrderCommon) {
				throw new OtherException("订单不存在");
			}
			// The refundable remainder is the order amount minus the refunded amount; an order of
			// 50.00 with 50.00 already refunded gives 0 and is rejected.
			if (merchantPayOrderCommon.getOrderAmount().subtract(merchantPayOrderCommon.getRefundAmount()).doubleValue() == 0) {
				throw new OtherException("该订单不能退款");
			}
			MerchantStoreUserCommon merchantStoreUserCommon = merchantUserCommonMaper
					.getMerchantIdOrStoreIdByMerchantUserId(merchantUserId);
			// The order's merchant and store must both match the employee's; a mismatch in either
			// throws ComponentException.
			if (!merchantPayOrderCommon.getMerchantId().equals(merchantStoreUserCommon.getMerchantId())) {
				throw new ComponentException();
			}
			if (!merchantPayOrderCommon.getStoreId().equals(merchantStoreUserCommon.getStoreId())) {
				throw new ComponentException();
			}
			return merchantPayOrderCommon;
		}
	}
}
