/*
 * Places an Alipay JS-pay order through the XingYe bank payment client for an existing pay order.
 * execute fetches the pay order, the merchant's XingYe signing record and the merchant through
 * beans looked up by name in SpringDomainRegistry, and stops with a BaseException when the signing
 * record is missing or the merchant is disabled. It then builds a PolyAliJsPayRequest from order
 * data and this transaction's fields and hands it to jsPay, using a client built from the signing
 * secret. jsPay checks the response in layers and, on success, stores the trade number from
 * pay_info in the inherited tradeNo field. sync does nothing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.model;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.dddbase.spring.SpringDomainRegistry;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.xingye.repository.XingYeSignRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliUserId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WebSocketId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.transaction.model.AbstractAliMicroPayTransaction;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;
import com.brivitra.polypay.xingye.request.PolyAliJsPayRequest;
import com.brivitra.polypay.xingye.response.AliJsPayResponse;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XingYeAliMicroPayTransaction extends AbstractAliMicroPayTransaction {

    private static final Logger log = LoggerFactory.getLogger("pay");

    /**
     * Signing credentials copied from the XingYe signing record on each execute call; they hold no
     * value before execute has run.
     */
    private String customerAppId;
    private String customerKey;
    private String mch_id;

    public XingYeAliMicroPayTransaction(PayOrderId payOrderId,
                                        PayChannelId payChannelId,
                                        PayEntry payEntry,
                                        Money amount,
                                        CallBackUrl callbackUrl,
                                        AliUserId aliUserId,
                                        WebSocketId webSocketId) {
        super(payOrderId, payChannelId, payEntry, amount, callbackUrl, aliUserId, webSocketId);
    }

    @Override
    public void execute() {
        PayOrderRepository payOrderRepository = (PayOrderRepository) SpringDomainRegistry.getBean("payOrderRepository");
        PayOrder payOrder = payOrderRepository.fromId(getPayOrderId());
        XingYeSignRepository xingYeSignRepository = (XingYeSignRepository) SpringDomainRegistry.getBean("xingYeSignRepository");
        // The signing record is looked up per merchant and pay channel, so a merchant signed on
        // another channel still gets null here and the order is refused.
        XingYeSign xingYeSign = xingYeSignRepository.fromMerchantId(payOrder.getMerchantId(), getPayChannelId());
        if (xingYeSign == null) {
            throw new BaseException("080000", "获取签约信息失败");
        }
        MerchantRepository merchantRepository = (MerchantRepository) SpringDomainRegistry.getBean("merchantRepository");
        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if (merchant.isDisable()) {
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }
        customerAppId = xingYeSign.getCustomerAppId();
        customerKey = xingYeSign.getCustomerSecret();
        mch_id = xingYeSign.getMch_id();

        // 组装数据(支付宝参数)
        PolyAliJsPayRequest polyAliJsPayRequest = new PolyAliJsPayRequest();
        polyAliJsPayRequest.setAppId(customerAppId);
        polyAliJsPayRequest.setMch_id(mch_id);
        polyAliJsPayRequest.setMch_order_number(payOrder.getPayOrderNumber().getOrderNumber());
        polyAliJsPayRequest.setDevice_info(null);
        polyAliJsPayRequest.setBody(payOrder.getGood().getBody());
        polyAliJsPayRequest.setAttach(payOrder.getPayment().getAttach());
        // 精确到分（乘以100 四舍五入）舍弃小数位数
        polyAliJsPayRequest.setTotal_fee(String.valueOf((new BigDecimal(payOrder.getPayment().getAmount().getValue().doubleValue() * 100)).setScale(0, BigDecimal.ROUND_HALF_UP)));
        // The websocket id is appended only when it is non-null and non-empty; with callback "u"
        // and id "abc" the URL is "u?distinguish=pay&id=abc&", otherwise "u?distinguish=pay&".
        // Both forms end with "&".
        if (webSocketId != null && (webSocketId.getId() != null && !"".equals(webSocketId.getId())))
        {
            polyAliJsPayRequest.setNotify_url(callbackUrl.getUrl()+"?distinguish=pay&" + "id=" + webSocketId.getId() + "&");
        } else {
            polyAliJsPayRequest.setNotify_url(callbackUrl.getUrl()+"?distinguish=pay&");
        }
        polyAliJsPayRequest.setTime_start(null);
        polyAliJsPayRequest.setTime_expire(null);
        // The operator sent to the bank is the merchant user who owns the pay order, as a decimal
        // string.
        polyAliJsPayRequest.setOp_user_id(String.valueOf(payOrder.getMerchantUserId().getId()));
        polyAliJsPayRequest.setOp_shop_id(null);
        polyAliJsPayRequest.setOp_device_id(null);
        polyAliJsPayRequest.setGoods_tag(null);
        polyAliJsPayRequest.setBuyer_logon_id(null);
        // The buyer is identified by the Alipay user id carried by this transaction, not by a
        // logon id.
        polyAliJsPayRequest.setBuyer_id(aliUserId.getId());
        polyAliJsPayRequest.setProduct_id(null);
        polyAliJsPayRequest.setNonce_str(null);
        try {
            // The creation IP is this server's own address; if it cannot be resolved the error is
            // only logged and the request is still sent without it.
            polyAliJsPayRequest.setMch_create_ip(""+ InetAddress.getLocalHost().getHostAddress());
        } catch (UnknownHostException e) {
            log.error("出错", e);

            e.printStackTrace();
        }
        // 商户密钥
        PolyClient polyClient = new PolyModelClient(customerKey);
        // jsPay either throws a BaseException or leaves tradeNo set from the bank's reply.
        jsPay(polyClient, polyAliJsPayRequest);
    }

    /**
     * Intentionally empty: this transaction takes no action when synchronised.
     */
    @Override
    public void sync(Object obj) {
    }

    /**
     * The response is checked in a fixed order: null reply, then is_success must be "T", then
     * status "0", then result_code "0". Each failure logs the bank's text and throws BaseException
     * "080000" carrying that text.
     */
    private void jsPay(PolyClient polyClient, PolyAliJsPayRequest polyAliJsPayRequest) throws BaseException {
    	log.info("银行支付宝统一下单请求："+polyAliJsPayRequest.toString() + "...");
        AliJsPayResponse aliJsPayResponse = (AliJsPayResponse)polyClient.execute(polyAliJsPayRequest);

        if (aliJsPayResponse == null) {
        	log.info("系统异常，请稍后再试");
            throw new BaseException("080000", "系统异常，请稍后再试");
        }
        log.info("银行支付宝统一下单返回：:"+aliJsPayResponse.toString() + "...");
        if (!"T".equals(aliJsPayResponse.getIsSuccess())) {
        	log.info(aliJsPayResponse.getErrorMsg());
            throw new BaseException("080000", aliJsPayResponse.getErrorMsg());
        }
        if (!"0".equals(aliJsPayResponse.getStatus())) {
        	log.info(aliJsPayResponse.getMessage());
            throw new BaseException("080000", aliJsPayResponse.getMessage());
        }
        if (!"0".equals(aliJsPayResponse.getResult_code())) {
        	log.info(aliJsPayResponse.getErr_msg());
            throw new BaseException("080000", aliJsPayResponse.getErr_msg());
        }
        String pay_info = aliJsPayResponse.getPay_info();
        // Any exception while parsing pay_info or reading it, including a reply that is not a JSON
        // object, is logged and turned into a generic order-creation failure.
        try {
        	@SuppressWarnings("unchecked")
			Map<String,String>  map = (Map<String, String>) JSON.parse(pay_info);
        	// A missing "tradeNO" key leaves tradeNo null without raising an error.
        	tradeNo = map.get("tradeNO");
		} catch (Exception e) {
			log.error("出错", e);

			e.printStackTrace();
			throw new BaseException("080000", "创建订单失败，请稍后再试");
		}
    }

}
