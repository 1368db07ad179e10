/*
 * Spring component for the XingYe channel that picks the repository a transaction is stored in and
 * builds the channel's transaction objects for scan pay, WeChat and Alipay micro pay, refund and
 * refresh. getPayTransactionRepository checks the entry first, then routes by transaction type,
 * and for PAY also by pay type and entry, across six injected repositories. The create methods
 * each return a matching XingYe transaction class. Only the two micro-pay builders attach the
 * configured callback URL.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeAliMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeAliScanPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeRefreshTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeRefundTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeWxMicroPayTransactionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeWxScanPayTransactionRepository;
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
public class XingYePayTransactionFactory extends PayTransactionFactoryAdapter {

	
	/**
	 * The colon with nothing after it supplies a default, so startup does not fail when the
	 * property is missing; only the micro-pay builders read this value.
	 */
	@Value("${pay.xingye.callback.url:}")
	private String callbackUrl;
	
	/**
	 * One repository for each case the router can return: WeChat and Alipay for scan and for micro
	 * pay, plus one refund and one refresh repository shared by both entries.
	 */
	@Autowired
	private XingYeWxScanPayTransactionRepository xingYeWXScanPayTransactionRepository;
	@Autowired
	private XingYeAliScanPayTransactionRepository xingYeAliScanPayTransactionRepository;
	@Autowired
	private XingYeWxMicroPayTransactionRepository xingYeWxMicroPayTransactionRepository;
	@Autowired
	private XingYeAliMicroPayTransactionRepository xingYeAliMicroPayTransactionRepository;
	@Autowired
	private XingYeRefundTransactionRepository xingYeRefundTransactionRepository;
	@Autowired
	private XingYeRefreshTransactionRepository xingYeRefreshTransactionRepository;
	
	/**
	 * 取得支付交易资源库
	 */
	@Override
	public AbstractPayTransactionRepository getPayTransactionRepository(PayEntry payEntry,PayType payType,PayTransaction.Type type) {
		// Runs before the type check, so an unsupported or null entry fails here even for refund
		// and refresh, which do not look at the entry afterwards.
		if(payEntry != PayEntry.WXPAY && payEntry != PayEntry.ALIPAY) {
			throw new IllegalArgumentException("不支持该支付入口");
		}
		// Only PAY consults payType and entry; for example (ALIPAY, MICRO_PAY, PAY) skips the scan
		// branch, fails the WXPAY test and returns the Alipay micro-pay repository.
		if(type == PayTransaction.Type.PAY) {
			if(payType == PayType.SCAN_PAY) {
				if(payEntry == PayEntry.WXPAY) {
					return xingYeWXScanPayTransactionRepository;
				}
				// Reached only for ALIPAY, because the entry check above already rejected every
				// other entry.
				return xingYeAliScanPayTransactionRepository;
			}else if(payType == PayType.MICRO_PAY) {
				if(payEntry == PayEntry.WXPAY) {
					return xingYeWxMicroPayTransactionRepository;
				}
				return xingYeAliMicroPayTransactionRepository;
			}
			// A PAY request whose payType is neither SCAN_PAY nor MICRO_PAY, null included, ends
			// here with an unsupported-pay-method error.
			throw new IllegalArgumentException("不支持该支付方式");
		}else if(type == PayTransaction.Type.REFUND){
			// payType is not read for refund or refresh, so any value, even null, returns this
			// repository.
			return xingYeRefundTransactionRepository;
		}else if(type == PayTransaction.Type.REFRESH) {
			return xingYeRefreshTransactionRepository;
		}
		
		// Reached when type is null or any value other than PAY, REFUND or REFRESH.
		throw new IllegalArgumentException("不支持该支付入口");
	}
	
	
	/**
	 * 生成创建扫码支付交易
	 */
	@Override
	public AbstractScanPayTransaction createScanPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,SearchIndex searchIndex,String authCode,
			Money discountableAmount,String authNo,String sellerId,String buyerId,String productCode,String authConfirmMode,
			Money totalAmount,String openId,String faceCode,PayType payType,String ftoken) {
		// The entry alone selects the WeChat or Alipay scan-pay class; both receive the same six
		// arguments.
		if(payEntry == PayEntry.WXPAY) {
			return new XingYeWxScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex,authCode);
		}else if(payEntry == PayEntry.ALIPAY) {
			return new XingYeAliScanPayTransaction(payOrderId, payChannelId, payEntry, money, searchIndex,authCode);
		}else {
			// No entry check runs earlier in this method, so this branch is what rejects other or
			// null entries.
			throw new IllegalArgumentException("不支持该支付入口");
		}
	}
	/**
	 * 生成微信刷卡交易
	 */
	@Override
	public AbstractWxMicroPayTransaction createWxMicroPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,SpbillCreateIp spbillCreateIp,
			WeiXinAccess weiXinAccess, WebSocketId webSocketId) {
		// Wraps the injected callback string in a new CallBackUrl on each call, alongside the
		// client IP and WeChat access data.
		return new XingYeWxMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(this.callbackUrl), spbillCreateIp, weiXinAccess, webSocketId);
	}
	
	/**
	 * 生成支付宝刷卡交易
	 */
	@Override
	public AbstractAliMicroPayTransaction createAliMicroPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money money,
			AliUserId aliUserId, WebSocketId webSocketId) {
		// Same pattern as the WeChat builder, carrying the Alipay user id in place of the IP and
		// WeChat access data.
		return new XingYeAliMicroPayTransaction(payOrderId, payChannelId, payEntry, money, new CallBackUrl(this.callbackUrl), aliUserId, webSocketId);
	}
	
	/**
	 * 生成退款交易
	 */
	@Override
	public AbstractRefundPayTransaction createRefundPayTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,Money amount) {
		// The refund carries only order, channel, entry and amount, with no callback URL.
		return new XingYeRefundTransaction(payOrderId, payChannelId, payEntry, amount);
	}
	
	/**
	 * 生成刷新交易
	 */
	@Override
	public AbstractRefreshTransaction createRefreshTransaction(PayOrderId payOrderId,PayChannelId payChannelId,PayEntry payEntry,PayType payType) {
		// Builds the refresh transaction from order, channel and entry only.
		return new XingYeRefreshTransaction(payOrderId, payChannelId, payEntry);
	}
}
