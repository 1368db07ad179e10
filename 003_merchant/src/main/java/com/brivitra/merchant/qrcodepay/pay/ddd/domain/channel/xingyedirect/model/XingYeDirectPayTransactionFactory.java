/*
 * Spring component for the XingYe direct channel that chooses the repository a transaction is
 * stored in and builds the direct-channel transaction objects for scan pay, WeChat and Alipay
 * micro pay, refund and refresh. Its routing matches XingYePayTransactionFactory step for step,
 * but every repository and transaction class is the direct variant. The callback URL comes from
 * its own property key. getPayTransactionRepository validates the entry first, then routes by
 * transaction type, and for PAY also by pay type and entry.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectAliMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectAliScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectWxMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingyedirect.repository.XingYeDirectWxScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SpbillCreateIp;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WeiXinAccess;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefreshTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractRefundPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractWxMicroPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransactionFactoryAdapter;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.AbstractPayTransactionRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class XingYeDirectPayTransactionFactory extends PayTransactionFactoryAdapter {

	
	/**
	 * Separate key from the non-direct factory, with an empty default after the colon so a missing
	 * property does not stop startup; only the micro-pay builders use it.
	 */
	@Value("${direct.pay.xingye.callback.url:}")
	private String callbackUrl;
	
	/**
	 * Six direct-channel repositories: WeChat and Alipay for scan and for micro pay, plus one
	 * refund and one refresh repository used for either entry.
	 */
	@Autowired
	private XingYeDirectWxScanPayTransactionRepository xingYeDirectWXScanPayTransactionRepository;
	@Autowired
	private XingYeDirectAliScanPayTransactionRepository xingYeDirectAliScanPayTransactionRepository;
	@Autowired
	private XingYeDirectWxMicroPayTransactionRepository xingYeDirectWxMicroPayTransactionRepository;
	@Autowired
	private XingYeDirectAliMicroPayTransactionRepository xingYeDirectAliMicroPayTransactionRepository;
	@Autowired
	private XingYeDirectRefundTransactionRepository xingYeDirectRefundTransactionRepository;
	@Autowired
	private XingYeDirectRefreshTransactionRepository xingYeDirectRefreshTransactionRepository;
	

	/**
	 * Returns the repository for an entry, pay type and transaction type; for example (WXPAY,
	 * SCAN_PAY, PAY) returns the WeChat scan repository, while (ALIPAY, null, REFUND) returns the
	 * refund repository.
	 */
	@Override
	public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry,PayType payType,PayTransaction.Type type) {
		// Validated before the type, so an unsupported or null entry is rejected even for refund
		// and refresh.
		if(payEntry != PayEntry.WXPAY && payEntry != PayEntry.ALIPAY) {
			throw new IllegalArgumentException("不支持该支付入口");
		}
		if(type == PayTransaction.Type.PAY) {
			if(payType == PayType.SCAN_PAY) {
				if(payEntry == PayEntry.WXPAY) {
					return xingYeDirectWXScanPayTransactionRepository;
				}
				// Only ALIPAY can reach here, since the entry check above excluded every other
				// entry.
				return xingYeDirectAliScanPayTransactionRepository;
			}else if(payType == PayType.MICRO_PAY) {
				if(payEntry == PayEntry.WXPAY) {
					return xingYeDirectWxMicroPayTransactionRepository;
				}
				return xingYeDirectAliMicroPayTransactionRepository;
			}
			// PAY with any payType other than SCAN_PAY or MICRO_PAY, including null, fails with an
			// unsupported-pay-method error.
			throw new IllegalArgumentException("不支持该支付方式");
		}else if(type == PayTransaction.Type.REFUND){
			// Refund and refresh ignore payType, so one repository serves both entries.
			return xingYeDirectRefundTransactionRepository;
		}else if(type == PayTransaction.Type.REFRESH) {
			return xingYeDirectRefreshTransactionRepository;
		}
		
		// Reached for a null type or any value besides PAY, REFUND and REFRESH.
		throw new IllegalArgumentException("不支持该支付入口");
	}
	
	
	/**
	 * Chooses the WeChat or Alipay direct scan-pay class by entry, passing order, channel, entry,
	 * amount, search index and auth code.
	 */
	@Override
	public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,SearchIndex searchIndex,String authCode,
			Money discountableAmount,String authNo,String sellerId,String buyerId,String productCode,String authConfirmMode,
			Money totalAmount,String openId,String faceCode,PayType payType,String ftoken) {
		if(payEntry == PayEntry.WXPAY) {
			return new XingYeDirectWxScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex,authCode);
		}else if(payEntry == PayEntry.ALIPAY) {
			return new XingYeDirectAliScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex,authCode);
		}else {
			// No entry check runs earlier in this method, so other or null entries are rejected
			// here.
			throw new IllegalArgumentException("不支持该支付入口");
		}
	}
	
	/**
	 * Builds a WeChat micro-pay transaction that, unlike scan pay, is given the callback URL.
	 */
	@Override
	public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,SpbillCreateIp spbillCreateIp,
			WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
		// A fresh CallBackUrl wraps the direct-channel callback string on every call.
		return new XingYeDirectWxMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(this.callbackUrl), spbillCreateIp, weiXinAccess, webSocketId);
	}
	

	/**
	 * Same as the WeChat builder, with the Alipay user id in place of the client IP and WeChat
	 * access data.
	 */
	@Override
	public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,
			AliUserId aliUserId, WebSocketId webSocketId) {
		return new XingYeDirectAliMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(this.callbackUrl), aliUserId, webSocketId);
	}
	
	
	/**
	 * The refund gets order, channel, entry and amount only, no callback URL.
	 */
	@Override
	public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money amount) {
		return new XingYeDirectRefundTransaction(payOrderId, payChannelId, payEntry, amount);
	}
	
	/**
	 * The refresh transaction is built from order, channel and entry only.
	 */
	@Override
	public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,PayType payType) {
		return new XingYeDirectRefreshTransaction(payOrderId, payChannelId, payEntry);
	}
	
	
}
