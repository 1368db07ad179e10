/*
 * Runs a merchant-scanned WeChat barcode payment through the Lakala aggregated channel and records
 * the outcome. execute first checks the merchant and its Lakala signing record, then sends one pay
 * request. An empty or unsuccessful reply marks the pay order failed and rethrows. A reply with
 * status "0" counts as paid at once; any other status writes an exception record on the order and
 * polls the order-query API through authoriseQuery, and only a "0" from the query counts as paid.
 * Both paid paths fill the inherited trade and amount fields and insert or update the transaction,
 * WeChat payment and aggregated-payment records kept per pay order id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config.LakalaPolyConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.OrderLbfPolyPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.repository.SignLklPolyMerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.IsvId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderWXPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderWXPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractScanPayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.PayTransaction;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.repository.OrderTransactionRepository;
import com.brivitra.polypay.lakalapolypay.request.CommonPayOrderRequest;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderCancelRequest;
import com.brivitra.polypay.lakalapolypay.request.LakalaOrderGetRequest;
import com.brivitra.polypay.lakalapolypay.response.CommonPayOrderResponse;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderCancelResponse;
import com.brivitra.polypay.lakalapolypay.response.LakalaOrderGetResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivinia.partner.platform.model.AgentOrderTransaction;

import java.math.BigDecimal;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LakalaPolyWxScanPayTransaction extends AbstractScanPayTransaction {
	private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Each repository field stays null until execute looks it up from SpringDomainRegistry; the
     * private helpers take what they need as arguments instead of reading these fields.
     */
    private PayOrderRepository payOrderRepository;
    private SignLklPolyMerchantRepository signLklPolyMerchantRepository;
    private OrderTransactionRepository orderTransactionRepository;
    private OrderWXPayRepository orderWXPayRepository;
    private OrderLbfPolyPayRepository orderLbfPolyPayRepository;
    private OrderExceptionRepository orderExceptionRepository;

    /**
     * 拉卡拉支付配置
     */
    private LakalaPolyConfig lakalaPolyConfig;
	
    /**
     * Passes the ids, entry, amount and auth code to the superclass and keeps the config: its
     * customer key builds the client, and its app id goes into every request.
     */
    public LakalaPolyWxScanPayTransaction(PayOrderId payOrderId, PayChannelId payChannelId, PayEntry payEntry, Money amount, SearchIndex searchIndex, String authCode, LakalaPolyConfig lakalaPolyConfig) {
		super(payOrderId, payChannelId, payEntry, amount, authCode);
		this.lakalaPolyConfig = lakalaPolyConfig;
	}

	@Override
    public void execute() {
    	orderExceptionRepository = SpringDomainRegistry.getBean("orderExceptionRepository");
        payOrderRepository = SpringDomainRegistry.getBean("payOrderRepository");
        // 业务订单实体
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
		signLklPolyMerchantRepository= SpringDomainRegistry.getBean("signLklPolyMerchantRepository");
		orderLbfPolyPayRepository = SpringDomainRegistry.getBean("orderLbfPolyPayRepository");
		orderTransactionRepository = SpringDomainRegistry.getBean("orderTransactionRepository");
        orderWXPayRepository = SpringDomainRegistry.getBean("orderWXPayRepository");
        MerchantRepository merchantRepository = SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = null;
        SignLklPolyMerchant signLklPolyMerchant = null;
        //校验商户与签约信息，失败则标记订单支付失败
        try {
             // A disabled merchant and a missing signing record both raise BaseException, which
             // the catch below turns into a failed order before rethrowing.
             merchant = merchantRepository.fromId(payOrder.getMerchantId());
            if(merchant.isDisable()){
                throw new BaseException("080000","商户已禁用支付功能，请联系上级服务商开通");
            }
            signLklPolyMerchant = signLklPolyMerchantRepository.fromMerchant(payOrder.getMerchantId());
            if(signLklPolyMerchant == null){
                throw new BaseException("080000","签约信息有误");
            }
        }catch (BaseException e){
            // The failed state is saved before rethrowing, so the order is no longer pending while
            // the caller still gets the original error.
            payOrder.failedPaid();
            payOrderRepository.update(payOrder);
            throw e;
        }

        // 聚合支付交易key
		PolyClient polyClient = new PolyModelClient(lakalaPolyConfig.getCustomerKey());

        // 构造第三方聚合微信刷卡支付交易信息
        CommonPayOrderRequest commonPayOrderRequest = new CommonPayOrderRequest();
        // The merchant number from the signing record and our own order number as outOrderNum are
        // sent here; the later query sends the same two values so it finds this trade.
        commonPayOrderRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
		commonPayOrderRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
		commonPayOrderRequest.setNonceStr(RandomDigital.randomNumberAll(24)); //24随机数
        commonPayOrderRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber()); //我方订单号
        commonPayOrderRequest.setTxnAmt(String.valueOf(super.getAmount().getValue())); //交易金额
        // 授权码
        commonPayOrderRequest.setAuthCode(super.getAuthCode());
        //支付渠道
        commonPayOrderRequest.setPayChannel("LAKALA_TOG");
        //子支付渠道
        commonPayOrderRequest.setSubPayChannel("WECHAT");
        // 交易类型
        commonPayOrderRequest.setPayType("B2C");
        // 交易描述
        commonPayOrderRequest.setOrderDesc(payOrder.getGood().getBody());

        log.info("拉卡拉聚合微信发起支付" + JSON.toJSONString(commonPayOrderRequest) + "...");
		CommonPayOrderResponse commonPayOrderResponse = polyClient.execute(commonPayOrderRequest);
		log.info("拉卡拉聚合微信支付返回" + JSON.toJSONString(commonPayOrderResponse) + "...");
		// count is the number of query attempts authoriseQuery makes if the pay reply is still
		// pending. Both candidate values are inherited, and the one used depends on whether the
		// channel replied.
		int count = payQueryLoopInvokedCount;
		try {
			// A missing reply and an isSuccess other than "T" both reach the catch, which marks
			// the order failed, so only successful calls get past this block.
			if (commonPayOrderResponse == null) {
				log.info("拉卡拉聚合支付宝支付返回 is null ...");
				count = lakalaPolyPayQueryLoopInvokedCount;
				throw new BaseException("080000", "拉卡拉聚合未返回信息");
			}
			if (!"T".equals(commonPayOrderResponse.getIsSuccess())) {
				log.info("拉卡拉聚合微信支付错误:" + commonPayOrderResponse.getErrorMsg() );
				throw new BaseException("080000", commonPayOrderResponse.getErrorMsg());
			}
		} catch (BaseException e) {
			payOrder.failedPaid();
			payOrderRepository.update(payOrder);
			throw e;
		}



        // After the checks above, isSuccess is always "T" here, so this branch depends only on
        // status: "0" means paid now, and anything else goes to polling.
        if ("T".equals(commonPayOrderResponse.getIsSuccess())
				&& "0".equals(commonPayOrderResponse.getStatus())) {
            log.info("支付成功...");
            this.tradeState = "SUCCESS";//"SUCCESS"--支付成功
            // The paid amount comes from the reply's txnAmt, not from the requested amount. new
            // BigDecimal throws NumberFormatException on non-numeric text, and that happens before
            // any record is written.
            this.paidInAmount= new BigDecimal(commonPayOrderResponse.getTxnAmt());//实付金额
            this.realPayAmount = paidInAmount;//用户实付金额
            this.settlementTotalAmount = paidInAmount;//商家应收款
            //增加交易明细订单信息
            AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
            // A fresh object is filled instead of the loaded one. Copying the id makes update
            // target the existing row, and createTime is set only when a new row is inserted.
            AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
            if (agentOrderTransaction != null){
                orderTransaction.setId(agentOrderTransaction.getId());
            }else {
                orderTransaction.setCreateTime(new Date());
            }
            orderTransaction.setOrderId(getPayOrderId().getId());
            orderTransaction.setPayChannelId(getPayChannelId().getId());
            orderTransaction.setPayEntry((byte) getPayEntry().value);
            orderTransaction.setType((byte) getType().getCode());
            orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
            orderTransaction.setAmount(new BigDecimal(commonPayOrderResponse.getTxnAmt()));
            orderTransaction.setEndTime(new Date());
            orderTransaction.setUpdateTime(new Date());
            if (agentOrderTransaction != null){
                orderTransactionRepository.update(orderTransaction);
            }else {
                orderTransactionRepository.save(orderTransaction);
            }

            //增加支付明细订单信息
            //查询是否已存在微信支付信息
            OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(getPayOrderId());
            // Insert-or-update keyed by pay order id, so running execute again for the same order
            // edits the existing WeChat record instead of adding a second one.
            if (orderWXPay != null){
                orderWXPay.editOrderWXPay(commonPayOrderResponse.getPayOrderId(),
						commonPayOrderResponse.getUserId(),
						new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new IsvId(0L));//无外部服务商
                orderWXPayRepository.update(orderWXPay);
            } else {
                orderWXPay = new OrderWXPay(getPayOrderId(),//订单
						commonPayOrderResponse.getPayOrderId(),//支付流水号
						commonPayOrderResponse.getUserId(),
                		new BigDecimal(commonPayOrderResponse.getTxnAmt()),
                        new IsvId(0L));//无外部服务商
                orderWXPayRepository.save(orderWXPay);
            }



			//查询是否已存在聚合支付信息
			OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());

			// The same upsert pattern stores the Lakala reply's order number and its other channel
			// fields for this pay order.
			if(orderLbfPolyPay == null){
				orderLbfPolyPay = new OrderLbfPolyPay(getPayOrderId(),//订单
						commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(), commonPayOrderResponse.getPayChlDesc(),
						commonPayOrderResponse.getMrkInfo());
				orderLbfPolyPayRepository.save(orderLbfPolyPay);
			}else {
				orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(), commonPayOrderResponse.getMerOrderNo(), commonPayOrderResponse.getPayChlDesc(),
						commonPayOrderResponse.getMrkInfo());
				orderLbfPolyPayRepository.update(orderLbfPolyPay);
			}



		} else {
        	//开始轮询校验
			orderIsException(orderExceptionRepository, getPayOrderId());//修改支付状态
			LakalaOrderGetRequest lakalaOrderGetRequest = new LakalaOrderGetRequest();
			lakalaOrderGetRequest.setAppId(lakalaPolyConfig.getCustomerAppId());
			lakalaOrderGetRequest.setNonceStr(RandomDigital.randomNumberAll(24)); //24随机数
			lakalaOrderGetRequest.setMerchantNum(signLklPolyMerchant.getMerchantNum());
			lakalaOrderGetRequest.setOutOrderNum(payOrder.getPayOrderNumber().getOrderNumber());
			// The query sends "WECHAT", the value that went out as sub-channel in the pay request,
			// together with the same merchant and order numbers.
			lakalaOrderGetRequest.setPayChannel("WECHAT");

			//轮询查询订单
			LakalaOrderGetResponse lakalaOrderGetResponse = authoriseQuery(count,polyClient, lakalaOrderGetRequest);
			// Null means every attempt got no reply, or the query threw before one arrived. Unlike
			// the earlier failures, payOrder is not marked failed here; only the exception record
			// remains.
			if(lakalaOrderGetResponse == null){
				throw new BaseException("080000", "支付获取状态异常，查询订单失败");
			}
			if ("T".equals(lakalaOrderGetResponse.getIsSuccess())
					&& "0".equals(lakalaOrderGetResponse.getStatus())) {
				log.info("支付成功...");
				this.tradeState = "SUCCESS";//"SUCCESS"--支付成功
				this.paidInAmount= new BigDecimal(lakalaOrderGetResponse.getTxnAmt());//实付金额
				this.realPayAmount = paidInAmount;//用户实付金额
				this.settlementTotalAmount = paidInAmount;//商家应收款
				//增加交易明细订单信息
				AgentOrderTransaction agentOrderTransaction = orderTransactionRepository.findByOrder(getPayOrderId());
				AgentOrderTransaction orderTransaction = new AgentOrderTransaction();
				if (agentOrderTransaction != null){
					orderTransaction.setId(agentOrderTransaction.getId());
				}else {
					orderTransaction.setCreateTime(new Date());
				}
				orderTransaction.setOrderId(getPayOrderId().getId());
				orderTransaction.setPayChannelId(getPayChannelId().getId());
				orderTransaction.setPayEntry((byte) getPayEntry().value);
				orderTransaction.setType((byte) getType().getCode());
				orderTransaction.setStatus((byte) PayTransaction.Status.FINISHED.getCode());
				orderTransaction.setAmount(new BigDecimal(lakalaOrderGetResponse.getTxnAmt()));
				orderTransaction.setEndTime(new Date());
				orderTransaction.setUpdateTime(new Date());
				if (agentOrderTransaction != null){
					orderTransactionRepository.update(orderTransaction);
				}else {
					orderTransactionRepository.save(orderTransaction);
				}

				//增加支付明细订单信息
				//查询是否已存在微信支付信息
				OrderWXPay orderWXPay = orderWXPayRepository.fromOrder(getPayOrderId());
				if (orderWXPay != null){
					orderWXPay.editOrderWXPay(lakalaOrderGetResponse.getPayOrderId(),
							lakalaOrderGetResponse.getUserId(),
							new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
							new IsvId(0L));//无外部服务商
					orderWXPayRepository.update(orderWXPay);
				} else {
					orderWXPay = new OrderWXPay(getPayOrderId(),//订单
							lakalaOrderGetResponse.getPayOrderId(),//支付流水号
							lakalaOrderGetResponse.getUserId(),
							new BigDecimal(lakalaOrderGetResponse.getTxnAmt()),
							new IsvId(0L));//无外部服务商
					orderWXPayRepository.save(orderWXPay);
				}


				//查询是否已存在聚合支付信息
				OrderLbfPolyPay orderLbfPolyPay = orderLbfPolyPayRepository.fromOrderId(getPayOrderId());

				if(orderLbfPolyPay == null){
					// The order number is taken from the original pay reply, while the other
					// channel fields come from the query reply.
					orderLbfPolyPay = new OrderLbfPolyPay(getPayOrderId(),//订单
							commonPayOrderResponse.getOrderNum(), lakalaOrderGetResponse.getMerOrderNo(), lakalaOrderGetResponse.getPayChlDesc(),
							lakalaOrderGetResponse.getMrkInfo());
					orderLbfPolyPayRepository.save(orderLbfPolyPay);
				}else {
					orderLbfPolyPay.editOrderLbfPolyPay(commonPayOrderResponse.getOrderNum(), lakalaOrderGetResponse.getMerOrderNo(), lakalaOrderGetResponse.getPayChlDesc(),
							lakalaOrderGetResponse.getMrkInfo());
					orderLbfPolyPayRepository.update(orderLbfPolyPay);
				}

				return;
			}
			else
			{
				//查询未成功则抛出异常
				throw new BaseException("080000", lakalaOrderGetResponse.getErrorMsg());
			}
 		}

    }

	/**
	 * Polls the order-query API up to count times and returns the first decisive reply or the last
	 * one seen. For example, with count 3: a null reply sleeps and retries, a reply of "T"/"1"
	 * sleeps and retries, and a reply of "T"/"0" is returned as paid. A reply of "T"/"2" on any
	 * attempt is returned at once, and the caller then throws.
	 */
	private LakalaOrderGetResponse authoriseQuery(int count,
												   PolyClient polyClient,
												   LakalaOrderGetRequest lakalaOrderGetRequest ) {
    	LakalaOrderGetResponse lakalaOrderGetResponse = null;
		try {

			// A count of zero or below still makes one query, because zero is raised to one here.
			if (count == 0) {
				count = 1;
			}
			log.info("拉卡拉聚合支付查询请求参数："+lakalaOrderGetRequest.toString());
			for (int i = 0; i < count; i++) {
				lakalaOrderGetResponse = polyClient.execute(lakalaOrderGetRequest);
				if(lakalaOrderGetResponse != null && "T".equals(lakalaOrderGetResponse.getIsSuccess()) && "0".equals(lakalaOrderGetResponse.getStatus())){
					log.info("拉卡拉聚合支付查询返回:response="+lakalaOrderGetResponse.toString());
					return lakalaOrderGetResponse;
				}
				if(lakalaOrderGetResponse != null ) {
					log.info("拉卡拉聚合支付查询返回:response=" + lakalaOrderGetResponse.toString());
				}
				// Any reply that is not a successful call with status "1" ends polling. Only
				// status "1" and missing replies lead to another attempt.
				if(lakalaOrderGetResponse != null && (!"T".equals(lakalaOrderGetResponse.getIsSuccess()) || !"1".equals(lakalaOrderGetResponse.getStatus()))){
					return lakalaOrderGetResponse;
				}
				// Waits the i-th entry of the inherited delay table, including after the final
				// attempt. The table needs at least count entries; otherwise the index error is
				// caught below and the last reply is returned.
				Thread.sleep(WAITINGTIMEQUERYARRAY[i]);
			}
			return lakalaOrderGetResponse;
		}catch (Exception e){
			// Restoring the interrupt flag lets callers see the interruption. Any exception still
			// ends with the last reply, which may be null, instead of being thrown.
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			e.printStackTrace();
			return lakalaOrderGetResponse;
		}

	}

	/**
	 * Creates an exception record for the order or moves an existing one to EXCEPTION. Either way
	 * the same message is stored, so repeated calls keep one record per lookup result instead of
	 * failing.
	 */
	private void orderIsException(OrderExceptionRepository orderExceptionRepository, PayOrderId payOrderId){
		OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
		if(orderException == null){
			orderException = new OrderException(payOrderId,//订单
					"请刷新");
			orderExceptionRepository.save(orderException);
		}else {
			orderException.editOrderException(OrderException.Status.EXCEPTION,
					"请刷新");
			orderExceptionRepository.update(orderException);
		}
	}


	/**
	 * Sends the given cancel request through the given client and returns the raw reply after
	 * logging both. It neither checks the reply nor changes the order.
	 */
	private LakalaOrderCancelResponse aliFundAuthCancel(PolyClient polyClient,
														 LakalaOrderCancelRequest lakalaOrderCancelRequest) {
		log.info("拉卡拉聚合支付撤单请求参数:"+JSON.toJSONString(lakalaOrderCancelRequest) + "...");
		LakalaOrderCancelResponse lakalaOrderCancelResponse = polyClient.execute(lakalaOrderCancelRequest);
		log.info("拉卡拉聚合支付撤单请求返回:"+ JSON.toJSONString(lakalaOrderCancelResponse) + "...");
		return lakalaOrderCancelResponse;

	}

    @Override
    public void sync(Object request) {

    }

}
