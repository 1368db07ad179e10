/*
 * Confirms reward-order payments reported by an Alipay callback: the callback only names the
 * order, and the order's status changes only after an Alipay trade query for that number reports
 * success. Answers are the strings success or fail, and an order already marked paid answers
 * success at once, so repeated callbacks change nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alipay.api.response.AlipayTradeQueryResponse;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.AlipayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliPayBack;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentRewardOrderMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardOrderCriteria;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 支付宝回调（打赏订单）：以支付宝查询结果为准更新订单
 */
@Service
public class AlipayServiceImpl implements AlipayService {

	private static final Logger log = LoggerFactory.getLogger("PAY");

	@Autowired
	private AgentRewardOrderMapper agentRewardOrderMapper;
	@Autowired
	private AgentMerchantMapper merchantMapper;
	@Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
	@Autowired
	private PayService payService;
	@Autowired
	private AlipayInterface alipayInterface;

	/**
	 * @param distinguish 回调类型（打赏为 reward）
	 * @param id websocket id
	 */
	@Override
	public String payCallback(AliPayBack aliPayBack, String distinguish, String id) {
		log.info("支付宝回调:" + distinguish + " 订单号:" + aliPayBack.getOut_trade_no());
		// Any distinguish value other than reward, or a missing order number, answers fail before
		// any lookup.
		if (!"reward".equals(distinguish) || aliPayBack.getOut_trade_no() == null) {
			return "fail";
		}
		AgentRewardOrderCriteria criteria = new AgentRewardOrderCriteria();
		criteria.createCriteria().andOrderNumberEqualTo(aliPayBack.getOut_trade_no());
		List<AgentRewardOrder> orders = agentRewardOrderMapper.selectByExample(criteria);
		// Zero or several orders with this number both answer fail, so a duplicated order number
		// is never updated.
		if (orders == null || orders.size() != 1) {
			return "fail";
		}
		AgentRewardOrder order = orders.get(0);
		if (Dictionary.PAY_SUCCESS.equals(order.getStatus())) {
			return "success";
		}
		AgentMerchant merchant = merchantMapper.selectByPrimaryKey(order.getMerchantId());
		// getAliIsv throws when the signing row is absent, not in an accepted status or has no ISV
		// entry, so the callback then ends in an exception rather than answering fail.
		AgentAliIsvCommon aliIsv = payService.getAliIsv(agentAliPayMerchantCommonMapper.selectByMerchantId(order.getMerchantId()));
		// The query body is JSON built by concatenation, e.g. {"out_trade_no":"R123"}; with no
		// merchant row the app auth token passed is null.
		AlipayTradeQueryResponse response = alipayInterface.tradeQuery("{\"out_trade_no\":\"" + order.getOrderNumber() + "\"}",
				merchant == null ? null : merchant.getAppAuthToken(), aliIsv);
		// Only TRADE_SUCCESS or TRADE_FINISHED count as paid; a null, failed or other-status
		// answer leaves the order untouched.
		if (response == null || !response.isSuccess()
				|| !("TRADE_SUCCESS".equals(response.getTradeStatus()) || "TRADE_FINISHED".equals(response.getTradeStatus()))) {
			return "fail";
		}
		order.setStatus(Dictionary.PAY_SUCCESS);
		order.setPayTime(response.getSendPayDate());
		agentRewardOrderMapper.updateByPrimaryKeySelective(order);
		return "success";
	}
}
