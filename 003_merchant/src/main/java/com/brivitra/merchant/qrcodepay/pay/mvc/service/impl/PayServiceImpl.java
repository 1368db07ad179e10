/*
 * Serves store checkout work by delegating scan pay, reverse and pre-order to PayApplication, and
 * by reading merchant, store and signing records for access checks and channel configuration. The
 * three reverse entry points differ only in the scope check made before the shared reverse call:
 * same store, same cashier or same merchant. ISV configurations come from Dictionary.WXIsv and
 * Dictionary.AliIsv, keyed by the ISV id held on the merchant's signing row. The pay-qrcode URL is
 * built from the configured web domain and nothing is stored for it.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.exception.IllegalDataException;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PreOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ReverseCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.IllegalAccessErrorException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.PayParameterException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WXPayGoodsTag;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.repository.WXPayGoodsTagRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PreOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.CreatePayH5Info;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.CreatePayQrcodeInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayH5Result;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayQrcodeResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.AliIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.AliPayStatusException;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXPayOrder;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * 门店收款：刷卡支付、撤销、聚合订单，以及微信/支付宝服务商配置
 */
@Service
public class PayServiceImpl implements PayService {

	private static final Logger log = LoggerFactory.getLogger("PAY");

	@Autowired
	private PayApplication payApplication;
	@Autowired
	private PayOrderRepository payOrderRepository;
	@Autowired
	private MerchantUserRepository merchantUserRepository;
	@Autowired
	private StoreUserRepository storeUserRepository;
	@Autowired
	private WXPayGoodsTagRepository wxPayGoodsTagRepository;
	@Autowired
	private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
	@Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	/**
	 * Defaults to an empty string; the pay-qrcode URL then has no scheme or host, and fromHttpUrl
	 * rejects it with IllegalArgumentException.
	 */
	@Value("${merchant.web.domain:}")
	private String merchantWebDomain;

	@Override
	public MerchantPayOrderCommon wxPay(Long merchantUserId, String authCode, String body, BigDecimal amount, String storeCode, String shopCode, String operatorNo, String cusDefRemark, Integer tradeType, Integer settleRate, BigDecimal discount, String couponNo, Byte orderSource, String deviceInfo) throws Exception {
		// The auth code from the customer drives a WeChat scan pay; goods carry body plus two
		// empty strings, a null orderSource leaves the terminal null, and the BigDecimal reaches
		// Money as a double, e.g. 12.30 becomes 12.3.
		OrderPayResult result = payApplication.scanPay(new ScanPayCommand(new MerchantUserId(merchantUserId), authCode,
				new Money(amount.doubleValue()), new Good(body, "", ""), PayEntry.WXPAY,
				orderSource == null ? null : PayTerminal.getPayTerminalByCode(orderSource), "", cusDefRemark, null));
		MerchantPayOrderCommon orderCommon = new MerchantPayOrderCommon();
		// Properties are copied by matching name, so only values both OrderPayResult and
		// MerchantPayOrderCommon expose are filled and the rest keep their defaults.
		BeanUtils.copyProperties(result, orderCommon);
		return orderCommon;
	}

	@Override
	public void wxPayReverseSelfStore(Long merchantUserId, Long orderId) throws Exception {
		// Reading the user first makes a missing user fail with MerchantUserNotExistsException
		// before the order is looked up.
		MerchantUser merchantUser = getMerchantUser(merchantUserId);
		PayOrder payOrder = getPayOrder(orderId);
		// A user with no store user, a store user with no store, or an order with no store are all
		// refused below.
		StoreUser storeUser = merchantUser.getStoreUserId() == null ? null : storeUserRepository.fromId(merchantUser.getStoreUserId());
		// Store ids compare with Objects.equals, so Long values outside the boxing cache still
		// compare by value rather than identity.
		if (storeUser == null || storeUser.getStoreId() == null || payOrder.getStoreId() == null
				|| !Objects.equals(storeUser.getStoreId().getId(), payOrder.getStoreId().getId())) {
			throw new IllegalAccessErrorException();
		}
		reverse(merchantUserId, orderId);
	}

	@Override
	public void wxPayReverseSelf(Long merchantUserId, Long orderId) throws Exception {
		// Called only for its not-found exception; the user object is not used further here.
		getMerchantUser(merchantUserId);
		PayOrder payOrder = getPayOrder(orderId);
		// Only the cashier recorded on the order may reverse it; an order with no cashier id is
		// refused.
		if (payOrder.getMerchantUserId() == null || !Objects.equals(merchantUserId, payOrder.getMerchantUserId().getId())) {
			throw new IllegalAccessErrorException();
		}
		reverse(merchantUserId, orderId);
	}

	@Override
	public void wxPayReverseAll(Long merchantUserId, Long orderId) throws Exception {
		MerchantUser merchantUser = getMerchantUser(merchantUserId);
		PayOrder payOrder = getPayOrder(orderId);
		// Any user of the same merchant may reverse; here the merchant ids are read without null
		// checks, so both the user and the order must carry one.
		if (!Objects.equals(merchantUser.getMerchantId().getId(), payOrder.getMerchantId().getId())) {
			throw new IllegalAccessErrorException();
		}
		reverse(merchantUserId, orderId);
	}

	private MerchantUser getMerchantUser(Long merchantUserId) {
		MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
		if (merchantUser == null) {
			throw new MerchantUserNotExistsException();
		}
		return merchantUser;
	}

	private PayOrder getPayOrder(Long orderId) {
		// A null id counts as not found, so callers get PayParameterException instead of a
		// repository call.
		PayOrder payOrder = orderId == null ? null : payOrderRepository.fromId(new PayOrderId(orderId));
		if (payOrder == null) {
			throw new PayParameterException("订单信息有误");
		}
		return payOrder;
	}

	private void reverse(Long merchantUserId, Long orderId) {
		log.info("撤销订单: " + orderId);
		payApplication.reverse(new ReverseCommand(new MerchantUserId(merchantUserId), new PayOrderId(orderId)));
	}

	@Override
	public MerchantPayOrderCommon generateOrders(Long merchantUserId, BigDecimal amount, Byte inputType) throws Exception {
		// Creates a waiting order without taking payment: the terminal is QR_CODE and the pay
		// entry comes from inputType through PayEntry.getPayEntry.
		PreOrderResult preOrderResult = payApplication.preOrder(new MerchantUserId(merchantUserId), new PreOrderCommand(
				PayTerminal.QR_CODE, new Money(amount.doubleValue()), PayEntry.getPayEntry(inputType), null, ""));
		MerchantPayOrderCommon orderCommon = new MerchantPayOrderCommon();
		// The result is assembled by hand: status is always PAY_WAIT, the qrcode URL is the
		// payment URL, and the amount is echoed as given, e.g. 20.00 comes back as 20.00.
		orderCommon.setId(preOrderResult.getOrderId());
		orderCommon.setOrderNumber(preOrderResult.getOrderNumber());
		orderCommon.setOrderAmount(amount);
		orderCommon.setMerchantUserId(merchantUserId);
		orderCommon.setStatus(Dictionary.PAY_WAIT);
		orderCommon.setType(inputType);
		orderCommon.setQrcodeUrl(preOrderResult.getPaymentUrl());
		return orderCommon;
	}

	/**
	 * 订单名称为空时取门店商品描述，其次商户商品描述，再次商户名称
	 */
	@Override
	public String getOrderBody(String body, AgentMerchant merchant, MerchantUserCommon merchantUser) {
		// Only a non-empty body wins; null and an empty string both fall through, e.g. body empty,
		// no store and merchant description Coffee gives Coffee.
		if (body != null && !body.isEmpty()) {
			return body;
		}
		// The store lookup is skipped when there is no merchant user or it has no store id.
		AgentStore store = merchantUser == null || merchantUser.getStoreId() == null ? null : agentStoreMapper.selectByPrimaryKey(merchantUser.getStoreId());
		if (store != null && store.getGoodsDescription() != null && !store.getGoodsDescription().isEmpty()) {
			return store.getGoodsDescription();
		}
		// merchant must be non-null here; with body and store description both empty, a null
		// merchant throws NullPointerException.
		if (merchant.getGoodsDescription() != null && !merchant.getGoodsDescription().isEmpty()) {
			return merchant.getGoodsDescription();
		}
		// The merchant name is returned even when null or empty; there is no further fallback.
		return merchant.getName();
	}

	@Override
	public MerchantWXIsvCommon getWXIsv(Long merchantId) throws BaseException {
		AgentWXPayMerchantCriteria criteria = new AgentWXPayMerchantCriteria();
		criteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> wxPayMerchants = agentWXPayMerchantMapper.selectByExample(criteria);
		// Exactly one WeChat signing row must exist for the merchant; none or several both throw
		// IllegalDataException.
		if (wxPayMerchants == null || wxPayMerchants.size() != 1) {
			log.info("拿取微信配置...ERROR");
			throw new IllegalDataException();
		}
		Long key = wxPayMerchants.get(0).getWxIsvId();
		log.info("拿取微信配置...Key：" + key);
		// The ISV id on that row keys Dictionary.WXIsv; an id with no entry throws
		// WXIsvNotExistsException.
		MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
		if (merchantWXIsvCommon == null) {
			throw new WXIsvNotExistsException();
		}
		return merchantWXIsvCommon;
	}

	@Override
	public AgentAliIsvCommon getAliIsv(AgentAliPayMerchant alipayMerchant) throws BaseException {
		// A merchant with no Alipay signing row gets a BaseException with an empty code and a
		// user-facing message.
		if (alipayMerchant == null) {
			log.info("拿取支付宝配置...ERROR，未获取到签约信息");
			throw new BaseException("", "未签约支付宝，请完成签约后再试");
		}
		// 签约审核通过才能使用
		if (alipayMerchant.getStatus() == null || (alipayMerchant.getStatus() != 5 && alipayMerchant.getStatus() != 9)) {
			log.info("商户授权失败或门店审核未通过...");
			throw new AliPayStatusException();
		}
		Long key = alipayMerchant.getAliIsvId();
		log.info("拿取支付宝配置...Key：" + key);
		// Keyed like the WeChat case by the ISV id on the signing row; an unknown id throws
		// AliIsvNotExistsException.
		AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(key);
		if (agentAliIsvCommon == null) {
			throw new AliIsvNotExistsException();
		}
		return agentAliIsvCommon;
	}

	/**
	 * 收银员的收款二维码: 顾客扫码进入支付二维码的重定向 (RedirectController /redirect/pay-qrcode-redirect),
	 * 授权后按这个金额向该收银员付款, 结果按 websocket id 推回客户端。
	 * 客户端 (ClientPayController) 传入登录的商户用户 id、金额和渠道、它的 websocket id, 后两个参数为 null。
	 */
	@Override
	public CreatePayQrcodeResult createPayQrcode(Long merchantUserId, CreatePayQrcodeInfo createPayQrcodeInfo, String websocketId, Long qrcodeMerchantId, Long qrcodeUserId) throws BaseException {
		// Only checks that the cashier exists; no order is created, the QR code is just a URL.
		getMerchantUser(merchantUserId);
		// With domain D, user 7, totalFee 12.50 and channel 1 the result is
		// D/redirect/pay-qrcode-redirect?userId=7&totalFee=12.50&channel=1.
		UriComponentsBuilder url = UriComponentsBuilder.fromHttpUrl(merchantWebDomain + "/redirect/pay-qrcode-redirect")
				.queryParam("userId", merchantUserId)
				.queryParam("totalFee", createPayQrcodeInfo.getTotalFee())
				.queryParam("channel", createPayQrcodeInfo.getChannel());
		// The id parameter is added only for a non-empty websocket id; null or empty leaves it
		// out.
		if (websocketId != null && !websocketId.isEmpty()) {
			url.queryParam("id", websocketId);
		}
		CreatePayQrcodeResult result = new CreatePayQrcodeResult();
		// encode() percent-encodes the parameter values when the URL is built, e.g. a space
		// becomes %20, while the result fields keep the raw values.
		result.setQrcodeUrl(url.build().encode().toUriString());
		result.setTotalFee(createPayQrcodeInfo.getTotalFee());
		result.setChannel(createPayQrcodeInfo.getChannel());
		return result;
	}

	@Override
	public CreatePayH5Result createPayH5(CreatePayH5Info createPayH5Info, Long agentId, Long merchantId) {
		throw new UnsupportedOperationException("createPayH5");
	}

	@Override
	public void insertPayOrder(AgentPayOrderWithBLOBs agentPayOrder, MerchantUserCommon merchantUser, AgentMerchant merchant, String orderId, String outTradeNo, BigDecimal amount, Integer payType, Integer source, BigDecimal discount, String couponNo, Byte orderSource, String device, String rateId) {
		throw new UnsupportedOperationException("insertPayOrder");
	}

	@Override
	public void insertAliPayOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentAlipayOrderWithBLOBs agentAlipayOrder, AgentMerchant merchant, AgentAliIsvCommon aliIsv) throws BaseException {
		throw new UnsupportedOperationException("insertAliPayOrder");
	}

	@Override
	public void insertWXPayOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentWXPayOrder agentWXPayOrder, AgentMerchant merchant, MerchantWXIsvCommon wxIsv) throws BaseException {
		throw new UnsupportedOperationException("insertWXPayOrder");
	}

	@Override
	public String searchGoodsTagByMerchantId(Long merchantId) {
		// Returns null when the merchant has no goods tag record, rather than throwing.
		WXPayGoodsTag wxPayGoodsTag = wxPayGoodsTagRepository.fromMerchantId(new MerchantId(merchantId));
		return wxPayGoodsTag == null ? null : wxPayGoodsTag.getGoodsTag();
	}

	@Override
	public String getALiShopId(Long merchantId) {
		// Returns null both when the merchant has no Alipay signing row and when that row has no
		// shop id.
		AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(merchantId);
		return agentAliPayMerchant == null ? null : agentAliPayMerchant.getShopId();
	}
}
