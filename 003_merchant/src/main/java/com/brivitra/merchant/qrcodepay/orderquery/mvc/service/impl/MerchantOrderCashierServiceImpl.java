/*
 * Answers cashier order queries: a searched, paged list with totals, and one order's detail with
 * its channel record and refunds. Both methods first read the cashier from UserService. The search
 * is narrowed to that cashier and store through the cashier-specific mapper queries. The detail
 * applies a visibility rule before it loads anything else.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantWXPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCashierService;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.dao.AgentRefundOrderMapper;
import com.brivinia.partner.platform.model.AgentAlipayOrder;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantOrderCashierServiceImpl implements MerchantOrderCashierService{

	@Autowired
	private MerchantPayOrderCommonMapper merchantPayOrderCommonMapper;
	@Autowired
	private UserService userService;
	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;
	@Autowired
	private AgentRefundOrderMapper merchantRefundOrderMapper;
	@Autowired
	private AgentOrderRefundMapper agentOrderRefundMapper;
	@Autowired
	private InOrderRefundMapper inOrderRefundMapper;
	
	
	
	@Override
	public MerchantPayOrderCommonVO orderSearch(Long userId, MerchantPayOrderCommonVO vo) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		vo = vo == null ? new MerchantPayOrderCommonVO() : vo;
		Page page = vo.getPage() == null ? new Page() : vo.getPage();
		MerchantPayOrderCommon msuc = vo.getDto() == null ? new MerchantPayOrderCommon() : vo.getDto();
		// Store user and store ids come from the logged-in cashier and replace any sent in the
		// filter; the merchant id is left as given.
		msuc.setStoreUserId(myInfo.getStoreUserId());
		msuc.setStoreId(myInfo.getStoreId());
		if(StringUtils.isNotBlank(msuc.getNote())){
			// Escaping follows the same order as the manager search, backslash first and then %
			// and _, so "a_b" becomes "a\_b".
			msuc.setNote(msuc.getNote().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_"));
		}
		vo.setPage(page);
		vo.setDto(msuc);
		
		int totalcount = merchantPayOrderCommonMapper.cashierOrderSearchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		// A zero count skips the list query, while the cashier totals below are fetched in every
		// case.
		if(totalcount != 0 ){
			result.setList(merchantPayOrderCommonMapper.cashierOrderSearch(vo));
		}
		result.setMerchantCountOrderCommon(merchantPayOrderCommonMapper.getMerchantCountOrderCommonForCashier(vo));
		return result;
	}

	@Override
	public MerchantPayOrderCommonVO orderInfo(Long userId, Long id) throws Exception {
		MerchantPayOrderCommonVO result = new MerchantPayOrderCommonVO();
		MerchantUserCommon myInfo = userService.getMyInfo(userId);
		MerchantPayOrderCommon dto = merchantPayOrderCommonMapper.getOrderById(id);
		//本人收款的订单或带二维码的订单可以查看
		if (null == dto || !Objects.equals(dto.getStoreId(), myInfo.getStoreId())
				|| (!dto.getStoreUserId().equals(myInfo.getStoreUserId()) && dto.getQrcodeId().equals((long)0))) {
			// A cashier sees an order only in their own store, and then only if they took it or it
			// carries a nonzero qrcodeId. In store 7, an order taken by store user 3 with qrcodeId
			// 0 is refused to store user 5, while the same order with qrcodeId 12 is shown.
			// Objects.equals lets a null store id on either side be compared without an exception.
			throw new IllegalAccessErrorException();
		}
		// Type 0 reads the WeChat record and type 1 reads the Alipay record, copying its
		// transaction id or trade number onto the order.
		if(dto.getType().equals((byte)0)){
			MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(id);
			result.setWxPayOrderCommon(wxPayOrder);
			dto.setTransactionId(wxPayOrder.getTransactionId());
		}else if(dto.getType().equals((byte)1)){
			AgentAlipayOrder alipayOrder = merchantWXPayOrderCommonMapper.getAlipayOrderByOrderId(id);
			result.setAlipayOrder(alipayOrder);
			dto.setTransactionId(alipayOrder.getTradeNo());
		}
		dto.setMerchantName(myInfo.getMerchantName());

		//退款流水
		InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
		// Refund rows are matched by order id alone, after the access check above has passed.
		inOrderRefundExample.createCriteria().andOrderIdEqualTo(id);
		List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
		result.setRefundOrderList(inOrderRefunds);

		result.setDto(dto);
		return result;

	}

}
