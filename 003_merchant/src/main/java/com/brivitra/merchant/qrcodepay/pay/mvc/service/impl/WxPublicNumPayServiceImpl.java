/*
 * Runs the server side of WeChat official-account payment and of store-user tips ("rewards") paid
 * by WeChat or Alipay. Entry lookups turn a scanned QR code id, a dynamic order id or a store-user
 * id into the merchant and amount data for the pay page. getToken and getAliPayInfo exchange an
 * OAuth code for a token using the merchant's public app config; the WeChat openid is then used by
 * spanningRewardOrder to insert a reward order and start payment. confirmOrder and
 * confirmRewardOrder handle asynchronous payment notifications: they check an MD5 signature built
 * from the notification fields and the merchant's ISV key, update the order rows, and may publish
 * results to Redis channels or post them to a stored return URL.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.alipay.api.response.AlipaySystemOauthTokenResponse;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.commons.redis.WeixinToken;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.Constants;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.commons.HttpService;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.commons.RandomDigital;
import com.brivitra.merchant.exception.IllegalDataException;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantWXPayOrderCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.MerchantOrderReturnBackCommonMapper;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.WXPayPublicInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.PayReturnSign;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto.WeixinPay;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.WeixinPayConfirm;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.RandomNum;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PaySuccessDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PushRedisInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRpayDTO;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.AliIsvNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.AliPayStatusException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.CallbackException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.MerchantUserInfoErrorException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.RewardException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.RewardInfoNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.StoreInfoErrorException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.SubMchIdNotExistsException;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliPayMerchantCommonMapper;
import com.brivinia.partner.platform.dao.AgentAliRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentRewardFixationMapper;
import com.brivinia.partner.platform.dao.AgentRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardSettingMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.dao.AgentWXPayOrderMapper;
import com.brivinia.partner.platform.dao.AgentWXRewardOrderMapper;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAliRewardOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentOrderReturnBack;
import com.brivinia.partner.platform.model.AgentPayOrder;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;
import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardOrderCriteria;
import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import com.brivinia.partner.platform.model.AgentWXRewardOrder;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 微信公众号-微信支付接口
 */
@Service
public class WxPublicNumPayServiceImpl implements WxPublicNumPayService{

	/**
	 * Every log line from this service goes to the logger named "PAY", not a per-class logger.
	 */
	private static final Logger log = LoggerFactory.getLogger("PAY");

	/**
	 * The field has the same name as its type, so an expression such as
	 * WXPayPublicInterface.startPay(...) resolves to this injected instance, because Java prefers
	 * a variable over a type when a simple name could mean either.
	 */
	@Autowired
	private WXPayPublicInterface WXPayPublicInterface;

	@Autowired
	private AgentWXRewardOrderMapper agentWXRewardOrderMapper;
	
	@Autowired
	private PayService payService;

	@Autowired
	private AlipayInterface alipayInterface;

	/**
	 * The QR code mapper is used by sweepQRcode, getToken and getAliPayInfo to find the merchant
	 * that owns a code.
	 */
	@Autowired
	private AgentQrcodeMapper merchantQrcodeMapper;

	@Autowired
	private AgentMerchantMapper merchantMapper;
	@Autowired
	private AgentPayOrderMapper agentPayOrderMapper;
	@Autowired
	private AgentOrderPayMapper agentOrderPayMapper;

	@Autowired
	private AgentWXPayOrderMapper agentWXPayOrderMapper;

	@Autowired
	private MerchantWXPayOrderCommonMapper merchantWXPayOrderCommonMapper;

	@Autowired
	private AgentAliRewardOrderMapper agentAliRewardOrderMapper;

	/**
	 * Holds the link from a merchant id to its WeChat ISV id; getWXIsv needs exactly one such row
	 * per merchant.
	 */
	@Autowired
	private AgentWXPayMerchantMapper merchantWXPayMerchantMapper;

	/**
	 * Gives the return URL for an order; confirmOrder reads it only for orders whose channel byte
	 * is 4.
	 */
	@Autowired
	private MerchantOrderReturnBackCommonMapper merchantOrderReturnBackCommonMapper;

	@Autowired
	private AgentStoreMapper agentStoreMapper;
	@Autowired
	private AgentStoreUserMapper agentStoreUserMapper;
	@Autowired
	private AgentRewardFixationMapper agentRewardFixationMapper;
	@Autowired
	private AgentRewardSettingMapper agentRewardSettingMapper;
	@Autowired
	private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
	@Autowired
	private AgentRewardOrderMapper agentRewardOrderMapper;
	/**
	 * Raw RedisTemplate used only for pub/sub: payment results go to the "java" channel and mobile
	 * push data to the "push" channel, each as a JSON string.
	 */
	@Autowired
	private RedisTemplate redisTemplate;
	@Autowired
	private UserService userService;

	/**
	 * Supplies the per-merchant app id, secret and Alipay keys used for the OAuth code exchanges.
	 */
	@Autowired
	private PublicConfigApplication publicConfigApplication;

	@Autowired
	private AgentMerchantUserMapper agentMerchantUserMapper;
	/**
	 * 扫码--->公众号支付专用接口
	 */
	@Override
	public QRcodeData sweepQRcode(Long qrId) throws Exception {
		// A missing code and a code with status 1 both end in QrcodeNotExistsException, so callers
		// cannot tell the two apart.
		AgentQrcode merchantQrcode = merchantQrcodeMapper.selectByPrimaryKey(qrId);
		if(merchantQrcode!=null){
			QRcodeData qRcodeData = new QRcodeData();
			// Store and merchant are looked up by the ids stored on the code; either may be null
			// in the result if those rows are absent.
			qRcodeData.setMerchantStore(agentStoreMapper.selectByPrimaryKey(merchantQrcode.getStoreId()));
			qRcodeData.setMerchant(merchantMapper.selectByPrimaryKey(merchantQrcode.getMerchantId()));
			qRcodeData.setOnlyName(merchantQrcode.getName());
			qRcodeData.setDetail(merchantQrcode.getDetail());
			qRcodeData.setAmount(merchantQrcode.getAmount());
			// The status check comes after the data object is filled, so the lookups above run
			// even for a code that is then rejected.
			if(merchantQrcode.getStatus()==1){
				throw new QrcodeNotExistsException();
			}
			return qRcodeData;
		}else{
			throw new QrcodeNotExistsException();
		}
	}

	/**
	 * 动态生成二维码-->扫码公众号支付
	 */
	@Override
	public QRcodeData sweepOrderId(Long orderId) throws Exception {
		// Only the merchant and the fixed amount of the order are filled in; store, name and
		// detail stay unset for dynamic orders.
		AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
		if (agentOrderPayWithBLOBs!=null){
			QRcodeData qRcodeData=new QRcodeData();
			qRcodeData.setMerchant(merchantMapper.selectByPrimaryKey(agentOrderPayWithBLOBs.getMerchantId()));
			qRcodeData.setAmount(agentOrderPayWithBLOBs.getAmount());
			return qRcodeData;
		}else {
			// A missing order is reported as a format error with the message "订单信息异常", not as a
			// not-found exception.
			throw  new ArgumentFormatWrongException("订单信息异常");
		}

	}

	/**
	 * 获取门店打赏固定金额
	 */
	@Override
	public List<BigDecimal> getAgentRewardFixationList(Long id) throws Exception {
		List<BigDecimal> bigDecimals=null;
		// The store user only serves to find the merchant; the fixed amounts returned belong to
		// the whole merchant, not to the store.
		AgentStoreUser agentStoreUser=agentStoreUserMapper.selectByPrimaryKey(id);
		if(agentStoreUser==null){
			throw new RewardInfoNotExistsException();
		}
		AgentRewardFixationCriteria agentRewardFixationCriteria=new AgentRewardFixationCriteria();
		agentRewardFixationCriteria.createCriteria().andMerchantIdEqualTo(agentStoreUser.getMerchantId());
		List<AgentRewardFixation> agentRewardFixations=agentRewardFixationMapper.selectByExample(agentRewardFixationCriteria);
		// Only a null list throws; a merchant with no fixed amounts gets an empty list back.
		if(agentRewardFixations==null){
			throw new RewardInfoNotExistsException();
		}
		bigDecimals=new ArrayList<>();
		for(AgentRewardFixation agentRewardFixation:agentRewardFixations){
			// Amounts are returned in the order the mapper yields the rows, one entry per row,
			// duplicates kept.
			bigDecimals.add(agentRewardFixation.getFixationFee());
		}
		return bigDecimals;
	}

	/**
	 * 获取门店用户信息，不存在时抛出异常
	 */
	@Override
	public AgentStoreUser getAgentStoreUserInfo(Long storeUserId) throws Exception {
		try {
			// Any failure, including the not-found case, is printed and rethrown unchanged to the
			// caller.
			AgentStoreUser agentStoreUser=agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			if(agentStoreUser==null){
				throw  new StoreInfoErrorException();
			}
			return agentStoreUser;
		}catch (Exception e){
			e.printStackTrace();
			throw  e;
		}
	}

	/**
	 * 调用接口，生产打赏微信公众号订单
	 * @param totalFee 打赏订单元为单位
	 */
	@Override
	@Transactional
	public PayReturnSign spanningRewardOrder(Long storeUserId,String ip, BigDecimal totalFee,WeixinToken weixinToken) throws Exception {
		PayReturnSign payReturnSign;
		try {
			log.info("打赏打賞....支付start...");
			// The merchant lookup is skipped when the store user is missing, so a single
			// MerchantNotExistsException covers both a missing store user and a missing merchant.
			AgentStoreUser agentStoreUser=agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			AgentMerchant merchant=agentStoreUser==null?null:merchantMapper.selectByPrimaryKey(agentStoreUser.getMerchantId());
			if(agentStoreUser==null||merchant==null){
				throw new MerchantNotExistsException();
			}
			//检查打赏规则
			AgentRewardSettingCriteria agentRewardSettingCriteria=new AgentRewardSettingCriteria();
			agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchant.getId());
			List<AgentRewardSetting> agentRewardSettings=agentRewardSettingMapper.selectByExample(agentRewardSettingCriteria);
			// Exactly one reward setting must exist for the merchant; zero or several rows both
			// raise RewardException, because its reward percent is copied onto the order below.
			if(agentRewardSettings==null||agentRewardSettings.size()!=1){
				throw new RewardException();
			}
			AgentRewardSetting agentRewardSetting=agentRewardSettings.get(0);
			//检测是否为微信子商户模式
			if(merchant.getSubMchId()==null||merchant.getSubMchId().isEmpty()){
				throw new SubMchIdNotExistsException();
			}
			String orderNumber;
			List<AgentRewardOrder> list;
			//产生订单号
			do{
				 // The number is the current time as yyyyMMddHHmmss, then the literal REWARD, then
				 // six random digits (26 characters); the loop draws again until no reward order
				 // already has that number.
				 orderNumber= new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "REWARD" + RandomDigital.randomOnlyNumber(6);
				AgentRewardOrderCriteria agentRewardOrderCriteria=new AgentRewardOrderCriteria();
				agentRewardOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
				list=agentRewardOrderMapper.selectByExample(agentRewardOrderCriteria);
			}while(list.size()!=0);

			/**
			 * 生成订单
			 */
			AgentRewardOrder order=new AgentRewardOrder();
			order.setStoreId(agentStoreUser.getStoreId());
			order.setOrderNumber(orderNumber);
			order.setStoreUserId(storeUserId);
			order.setMerchantId(agentStoreUser.getMerchantId());
			order.setOrderAmount(totalFee);
			// The order starts as PAY_WAIT; confirmRewardOrder later moves it to PAY_SUCCESS or to
			// the status mapped from the WeChat error code.
			order.setStatus(Dictionary.PAY_WAIT);
			// Type 0 is what this WeChat path writes; the Alipay reward path writes type 1.
			order.setType((byte)0);
			// The percent is copied at creation, so later changes to the reward setting do not
			// alter existing orders.
			order.setRewardPercent(agentRewardSetting.getRewardPercent());
			order.setCreateTime(new Date());
			log.info("生成打赏订单...");
			// Later steps read order.getId() for the WeChat row and for the returned sign, so they
			// depend on this insert having set the key on the object.
			agentRewardOrderMapper.insertSelective(order);
			//构造微信等信息
			MerchantWXIsvCommon isv = getWXIsv(agentStoreUser.getMerchantId());

			// The WeChat reward row only holds the link and type 1 at first; confirmRewardOrder
			// finds it by reward order id and fills in the transaction fields.
			AgentWXRewardOrder wxPayOrder =new AgentWXRewardOrder();
			wxPayOrder.setType((byte)1);
			wxPayOrder.setRewardOrderId(order.getId());
			agentWXRewardOrderMapper.insertSelective(wxPayOrder);

			WeixinPay weixinPay = new WeixinPay();
			weixinPay.setBody("打赏订单");

			// The nonce comes from RandomNum and is unrelated to the order number.
			weixinPay.setNonceStr(RandomNum.getOrderStr());
			weixinPay.setSpbillCreateIp(ip);
			weixinPay.setOutTradeNo(order.getOrderNumber());
			// The fee goes from yuan to fen and intValue drops any fraction: 12.34 gives 1234, and
			// 12.345 gives 1234.5, which becomes 1234.
			weixinPay.setTotalFee(String.valueOf(totalFee.multiply(BigDecimal.valueOf(100)).intValue()));
			weixinPay.setSubMchId(merchant.getSubMchId());
			// The openid comes from the token obtained earlier by getToken, so that exchange has
			// to happen before this call.
			weixinPay.setOpenid(weixinToken.getOpenid());
			weixinPay.setPayType("QR_reward_pay");
			weixinPay.setGoodsTag(payService.searchGoodsTagByMerchantId(merchant.getId()));

			log.info("准备发送打赏支付请求...");
			// The returned sign is what the page uses to start payment; the order id is added so
			// the client can refer back to this order.
			payReturnSign = WXPayPublicInterface.startPay(weixinPay, isv);
			payReturnSign.setOrderId(order.getId());
		} catch (Exception e) {
			throw e;
		}
		log.info("打赏支付扫码支付end...");
		return payReturnSign;
	}

	@Override
	@Transactional
	public String confirmOrder(WeixinPayConfirm payConfirm) throws Exception {
		// The method answers "SUCCESS" unless WeChat reports a failed result; errors in signature
		// or lookup raise CallbackException instead.
		String result = "SUCCESS";
		log.info("扫码支付回调start...");
		log.info("回调请求:"+payConfirm.toString());
		AgentPayOrderCriteria criteria = new AgentPayOrderCriteria();
		// The notification is matched to a normal pay order by out_trade_no; anything other than
		// exactly one match falls to the reward-order check at the end.
		criteria.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
		List<AgentPayOrderWithBLOBs> agentPayOrderWithBLOBses = agentPayOrderMapper.selectByExampleWithBLOBs(criteria);
		if (agentPayOrderWithBLOBses != null && agentPayOrderWithBLOBses.size() == 1) {
			AgentPayOrderWithBLOBs order = agentPayOrderWithBLOBses.get(0);

			// The signature is checked with the order's merchant key before any row is changed, so
			// a notification that fails the check alters nothing.
			if(!isSignOK(payConfirm, order.getMerchantId())){
				log.info("回调签名校验失败...ERROR");
				throw new CallbackException("签名错误");
			}

			//若已经处理过就直接返回
			if(order.getStatus().equals(Dictionary.PAY_SUCCESS)){
				return result;
			}

			// 判断返回状态
			if (payConfirm.getResult_code().equals("SUCCESS")) {
				// time_end is parsed as yyyyMMddHHmmss; an empty value or a parse error leaves the
				// pay time unset and only prints the stack trace.
				String payTime = payConfirm.getTime_end();
				if(payTime!=null&&!payTime.isEmpty()){
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						Date date = sf.parse(payTime);
						order.setPayTime(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				if(payConfirm.getCoupon_fee()!=null&&!payConfirm.getCoupon_fee().equals(0)) {
					// coupon_fee is in fen: 150 becomes 1.50, and with an order amount of 10.00
					// the paid-in amount is 10.00 - 1.50 = 8.50; without a coupon the paid-in
					// amount is the full order amount.
					order.setDiscountAmount(new BigDecimal(payConfirm.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
					order.setPaidInAmount(order.getOrderAmount().subtract(order.getDiscountAmount()));
				}else{
					order.setPaidInAmount(order.getOrderAmount());
				}
				//真实支付金额
				if(payConfirm.getCash_fee()!=null&&!payConfirm.getCash_fee().equals(0)) {
					order.setRealPayAmount(new BigDecimal(payConfirm.getCash_fee()).divide(BigDecimal.valueOf(100)));
				}

				log.info("更新支付成功状态...");
				// The status is set on the same object before the selective update, so one update
				// writes the pay time, amounts and status together.
				order.setStatus(Dictionary.PAY_SUCCESS);
				agentPayOrderMapper.updateByPrimaryKeySelective(order);
				//向微信订单中添加信息
				MerchantWXPayOrderCommon wxPayOrder = merchantWXPayOrderCommonMapper.getWXPayOrderByOrderId(order.getId());
				wxPayOrder.setTransactionId(payConfirm.getTransaction_id());
				wxPayOrder.setReturnMsg(payConfirm.getReturn_msg());
				wxPayOrder.setOpenid(payConfirm.getOpenid());
				wxPayOrder.setIsSubscribe(payConfirm.getIs_subscribe());
				wxPayOrder.setBankType(payConfirm.getBank_type());
				if(payConfirm.getCoupon_fee()!=null) {
					wxPayOrder.setCouponFee(new BigDecimal(payConfirm.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
				}
				if(payConfirm.getCash_fee()!=null) {
					wxPayOrder.setCashFee(new BigDecimal(payConfirm.getCash_fee()).divide(BigDecimal.valueOf(100)));
				}
				wxPayOrder.setFeeType(payConfirm.getFee_type());
				wxPayOrder.setSubOpenid(payConfirm.getSub_openid());
				wxPayOrder.setSubIsSubscribe(payConfirm.getSub_is_subscribe());

				agentWXPayOrderMapper.updateByPrimaryKeySelective(wxPayOrder);

				//成功后进行推送
				try {
					pushRedisTask(order.getMerchantId(),order.getMerchantUserId(),order.getStoreUserId(),order.getStoreId(),order.getOrderNumber(),order.getOrderAmount().toString(),order.getPayTime(),Constants.TradeType.PAYMENT.getCode(),null);
				}catch(Exception e){
					e.printStackTrace();
				}

				// When the notification carries a websocket id, the result is published on channel
				// "java" as {"id": websocketId, "data": {"success": "true", "data": order
				// details}}; failures here are logged only.
				if(payConfirm.getWebsocketId()!=null&&!"".equals(payConfirm.getWebsocketId())){
					try{
						MerchantUserCommon myInfo = userService.getMyInfo(order.getMerchantUserId());
						MerchantPayOrderCommon orderCommon = new MerchantPayOrderCommon();
						// BeanUtils.copyProperties copies the properties with matching names from
						// the order; the transaction id and the user, store and merchant names
						// come afterwards from the merchant user's info.
						BeanUtils.copyProperties(order,orderCommon);//属性复制
						orderCommon.setTransactionId(payConfirm.getTransaction_id());
						orderCommon.setRealname(myInfo.getName());
						orderCommon.setStoreName(myInfo.getStoreName());
						orderCommon.setMerchantName(myInfo.getMerchantName());

						Map<String,Object> map = new HashMap<>();
						Map<String,Object> map2 = new HashMap<>();
						map2.put("data",orderCommon);
						map.put("id",payConfirm.getWebsocketId());
						map2.put("success","true");
						map.put("data",map2);
						String resultMsg = JSONObject.toJSONString(map);
						redisTemplate.convertAndSend("java",resultMsg);
					}catch (Exception e){
						log.error(e.toString(),e);
					}
				}
			} else {
				//失败
				result = "FAIL";
				order.setStatus(Dictionary.getWXPayStatus(payConfirm.getErr_code()));
				agentPayOrderMapper.updateByPrimaryKeySelective(order);
				// Failures are published in the same envelope with success "false" and the WeChat
				// err_code_des text as errMsg.
				if(payConfirm.getWebsocketId()!=null&&!"".equals(payConfirm.getWebsocketId())){
					try{
						Map<String,Object> map = new HashMap<>();
						Map<String,String> map2 = new HashMap<>();
						map.put("id",payConfirm.getWebsocketId());
						map2.put("success","false");
						map2.put("errMsg",payConfirm.getErr_code_des());
						map.put("data",map2);
						String resultMsg = JSONObject.toJSONString(map);

						redisTemplate.convertAndSend("java",resultMsg);
					}catch (Exception e){
						log.error(e.toString(),e);
					}
				}
			}
			// The return-back record is read for every order, but it is used only in the channel-4
			// branch below.
			AgentOrderReturnBack orderReturnBack = merchantOrderReturnBackCommonMapper.getOrderReturnBackByOrderId(order.getId());
			//调用第三方（开放平台）接口返回支付结果
			if(order.getChannel().equals((byte) 4)){
				StringBuilder sb = new StringBuilder("code=0");
				// String.valueOf turns a null out-trade number or attach into the text "null"
				// before it is URL-encoded.
				sb.append("&out_trade_no=").append(URLEncoder.encode(String.valueOf(order.getOutTradeNo()), "UTF-8"));
				sb.append("&trade_id=").append(order.getOrderNumber());
				sb.append("&attach=").append(URLEncoder.encode(String.valueOf(order.getAttach()), "UTF-8"));
				// Order status maps to trade_state as 0→0, 1→1 plus pay_time, 4→2 plus err_msg, 3
				// and 6→3, 2→4; other statuses add no trade_state. Status 1 thus yields
				// "...&trade_state=1&pay_time=" followed by the time as yyyy-MM-dd HH:mm:ss.
				String status = order.getStatus().toString();
				switch (status){
					case "0":
						sb.append("&trade_state=0");
						break;
					case "1":
						sb.append("&trade_state=1");
						String payTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(order.getPayTime());
						sb.append("&pay_time=").append(payTime);
						break;
					case "4":
						sb.append("&trade_state=2");
						sb.append("&err_msg=").append(URLEncoder.encode(String.valueOf(payConfirm.getErr_code_des()), "UTF-8"));
						break;
					case "6":
						sb.append("&trade_state=3");
						break;
					case "3":
						sb.append("&trade_state=3");
						break;
					case "2":
						sb.append("&trade_state=4");
						break;
				}
				log.info("returnURL="+orderReturnBack.getReturnUrl()+"  param="+sb.toString());
				HttpService.sendPost(orderReturnBack.getReturnUrl(),sb.toString());
			}

		} else {
			// With no single pay order found, the number is checked against reward orders only to
			// choose the error message: a match means the notification reached the wrong handler
			// ("订单数据错误"), otherwise "未找到订单".
			log.info("默认支付订单查找为空!,进入打赏订单查询...");
			AgentRewardOrderCriteria criteriaAgentRewardOrder = new AgentRewardOrderCriteria();
			criteriaAgentRewardOrder.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
			List<AgentRewardOrder> agentRewardOrders = agentRewardOrderMapper.selectByExample(criteriaAgentRewardOrder);
			if(agentRewardOrders!=null&&agentRewardOrders.size()==1){
				log.info("默认订单号出现在打赏订单中...ERROR");
				throw new CallbackException("订单数据错误");
			}else{
				log.info("订单查询不到...ERROR");
				throw new CallbackException("未找到订单");
			}
		}

		return result;
	}

	@Override
	@Transactional
	public String confirmRewardOrder(WeixinPayConfirm payConfirm) throws Exception {
		String result = "SUCCESS";
		log.info("打赏扫码支付回调start...");
		log.info("回调请求:"+payConfirm.toString());
		// Reward notifications are matched only against reward orders by out_trade_no; exactly one
		// match is required.
		AgentRewardOrderCriteria criteria=new AgentRewardOrderCriteria();
		criteria.createCriteria().andOrderNumberEqualTo(payConfirm.getOut_trade_no());
		List<AgentRewardOrder> agentRewardOrders=agentRewardOrderMapper.selectByExample(criteria);
		if(agentRewardOrders!=null&&agentRewardOrders.size()==1) {
			AgentRewardOrder order = agentRewardOrders.get(0);
			log.info("回调打赏订单:"+order);
			log.info("订单ID:"+order.getId());
			// As with normal orders, the signature is checked with the merchant key before any
			// change is made.
			if(!isSignOK(payConfirm, order.getMerchantId())){
				log.info("打赏回调签名校验失败...ERROR");
				throw new CallbackException("签名错误");
			}
			//若已经处理过就直接返回
			if(order.getStatus().equals(Dictionary.PAY_SUCCESS)){
				return result;
			}
			// 判断返回状态
			if (payConfirm.getResult_code().equals("SUCCESS")) {
				String payTime = payConfirm.getTime_end();
				if(payTime!=null&&!payTime.isEmpty()){
					SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss");
					try {
						Date date = sf.parse(payTime);
						order.setPayTime(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				log.info("更新支付成功状态...");
				// Reward orders record only status and pay time; coupon and cash amounts go to the
				// WeChat reward row, not to the order.
				order.setStatus(Dictionary.PAY_SUCCESS);
				agentRewardOrderMapper.updateByPrimaryKeySelective(order);
				//向打赏微信订单中添加信息
				MerchantWXPayOrderCommon merchantWXPayOrderCommon=merchantWXPayOrderCommonMapper.getWXrewardOrderByRewardOrderId(order.getId());
				// A new object with just the id and the notification fields is used, so the
				// selective update writes only those columns and leaves type and link as they
				// were.
				AgentWXRewardOrder wxPayOrder = new AgentWXRewardOrder();
				wxPayOrder.setId(merchantWXPayOrderCommon.getId());
				wxPayOrder.setTransactionId(payConfirm.getTransaction_id());
				wxPayOrder.setReturnMsg(payConfirm.getReturn_msg());
				wxPayOrder.setOpenid(payConfirm.getOpenid());
				wxPayOrder.setIsSubscribe(payConfirm.getIs_subscribe());
				wxPayOrder.setBankType(payConfirm.getBank_type());
				if(payConfirm.getCoupon_fee()!=null) {
					wxPayOrder.setCouponFee(new BigDecimal(payConfirm.getCoupon_fee()).divide(BigDecimal.valueOf(100)));
				}
				if(payConfirm.getCash_fee()!=null) {
					wxPayOrder.setCashFee(new BigDecimal(payConfirm.getCash_fee()).divide(BigDecimal.valueOf(100)));
				}
				wxPayOrder.setFeeType(payConfirm.getFee_type());
				wxPayOrder.setSubOpenid(payConfirm.getSub_openid());
				wxPayOrder.setSubIsSubscribe(payConfirm.getSub_is_subscribe());
				agentWXRewardOrderMapper.updateByPrimaryKeySelective(wxPayOrder);
			}else{
				//失败
				result="FAIL";
				order.setStatus(Dictionary.getWXPayStatus(payConfirm.getErr_code()));
				agentRewardOrderMapper.updateByPrimaryKeySelective(order);
			}
		}else{
			// Despite the log text, no pay-order lookup follows; an unmatched number throws at
			// once.
			log.info("打赏支付订单查找为空!,进入默认订单查询...");
			throw new CallbackException("未找到订单");
		}
		return result;
	}

	/**
	 * 获取AccessToken
	 */
	@Override
	public WeixinToken getToken(String code,Long id,Long orderId,Long storeUserId) throws Exception {
		// A null code fails at once; otherwise the merchant is taken from the first non-null id in
		// the order QR code, then dynamic order, then store user, and an error is thrown when all
		// three are null.
		if(code!=null){
			Long merchantId =null;
			if (id!=null){
				AgentQrcode agentQrcode = merchantQrcodeMapper.selectByPrimaryKey(id);
				if (agentQrcode==null)
					throw  new ArgumentFormatWrongException("二维码信息错误");
				merchantId= agentQrcode.getMerchantId();
				log.info("查询二维码id"+merchantId);
				log.info("进入二维码支付授权");
			}else{
                if(orderId!=null){
                    AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
                    log.info("订单信息:"+agentOrderPayWithBLOBs);
                    if (agentOrderPayWithBLOBs == null) {
                        throw new ArgumentFormatWrongException("获取订单信息错误");
                    }
                    merchantId = agentOrderPayWithBLOBs.getMerchantId();
                    log.info("查询商户id"+merchantId);
                    log.info("进入订单支付授权");
                }else{
                    if(storeUserId!=null){
                        AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
                        log.info("商户用户信息:"+agentStoreUser);
                        if (agentStoreUser == null) {
                            throw new ArgumentFormatWrongException("获取打赏商户用户信息错误");
                        }
                        merchantId = agentStoreUser.getMerchantId();
                        log.info("查询商户id"+merchantId);
                        log.info("进入打赏支付授权");
                    }else{
                        throw new ArgumentFormatWrongException("参数错误,授权失败");
                    }
                }
            }


			// merchantId is still null only when the row found above stores no merchant id.
			if (merchantId!=null){
				// The WeChat app id and secret come from the merchant's public config for WXPAY
				// with MICRO_PAY, not from the ISV table used for signing.
				PublicConfigResult publicConfigResult=publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY, PayType.MICRO_PAY));

				MerchantWXIsvCommon wxIsv=new MerchantWXIsvCommon();
				wxIsv.setAppId(publicConfigResult.getAppId());
				wxIsv.setAppSecret(publicConfigResult.getSecret());
				log.info("APPID"+wxIsv.getAppId());
				WeixinToken weixinToken = WXPayPublicInterface.getToken(code,wxIsv);
				// The token counts as valid only when both errmsg and errcode are null; any error
				// field turns into ArgumentFormatWrongException.
				if(weixinToken.getErrmsg()==null&&weixinToken.getErrcode()==null) {
					return weixinToken;
				}else{
					throw  new ArgumentFormatWrongException("code换取Token异常");
				}
			}else{
				throw new ArgumentFormatWrongException("数据错误,授权失败");
			}
		}else{
			throw  new ArgumentFormatWrongException("code为空,异常");
		}
	}

	/**
	 * The expected signature is recomputed from the notification fields and compared
	 * case-sensitively with the sign field it carries.
	 */
	private boolean isSignOK(WeixinPayConfirm confirm, Long merchantId) {
		String sign = sign(confirmToMap(confirm), merchantId);
		log.info("confirm:"+confirm.toString());
		log.info("sign:"+sign);
		return sign.equals(confirm.getSign());
	}

	/**
	 * Because the map comes from confirmToMap as a TreeMap, keys are joined in ascending order as
	 * k1=v1&k2=v2&, then key= and the merchant's ISV app key are appended, and the MD5 hex of the
	 * whole string is uppercased.
	 */
	private String sign(Map<String, String> params, Long merchantId) {
		StringBuilder sb = new StringBuilder();
		try {
			MerchantWXIsvCommon isv = getWXIsv(merchantId);
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=");
				sb.append(entry.getValue());
				sb.append("&");
			}
			sb.append("key=");
			sb.append(isv.getAppKey());
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
		return DigestUtils.md5Hex(sb.toString()).toUpperCase();
	}

	/**
	 * Fields declared on WeixinPayConfirm itself are read by reflection; those that are null, the
	 * text "null", or named "sign" are skipped, and only String and Integer values are kept.
	 */
	private static Map<String, String> confirmToMap(WeixinPayConfirm confirm) {
		Map<String, String> map = new TreeMap<String, String>();
		Field[] fields = WeixinPayConfirm.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				Object value = field.get(confirm);
				if (value != null && !value.equals("null")
						&& !field.getName().equals("sign")) {
					if (value instanceof String) {
						// Java field names serve as the parameter keys, so the signature only
						// matches when they equal the names WeChat signed.
						map.put(field.getName(), (String) value);
					} else if (value instanceof Integer) {
						map.put(field.getName(), String.valueOf(value));
					}
				}
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return map;
	}



	/**
	 * Exactly one WeChat pay row must link the merchant to an ISV; zero or several rows raise
	 * IllegalDataException.
	 */
	private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception {
		AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria=new AgentWXPayMerchantCriteria();
		merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> merchantWXPayMerchants=merchantWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);
		if(merchantWXPayMerchants!=null&&merchantWXPayMerchants.size()==1){
			AgentWXPayMerchant merchantWXPayMerchant=merchantWXPayMerchants.get(0);
			Long key=merchantWXPayMerchant.getWxIsvId();
			log.info("拿取微信配置...Key："+key);
			// ISV configs are read from the in-memory map Dictionary.WXIsv by the ISV id; an id
			// not in the map raises WXIsvNotExistsException.
			MerchantWXIsvCommon merchantWXIsvCommon=Dictionary.WXIsv.get(key);
			if(merchantWXIsvCommon==null){
				throw new WXIsvNotExistsException();
			}
			return merchantWXIsvCommon;
		}else{
			log.info("拿取微信配置...ERROR");
			throw new IllegalDataException();
		}
	}

	@Deprecated
	private AgentAliIsvCommon getAliIsv(AgentAliPayMerchant agentAliPayMerchant) throws BaseException {
		// A null record means the merchant has no Alipay contract; the message asks the user to
		// sign one first.
		if(agentAliPayMerchant==null){
			log.info("拿取支付宝配置...ERROR，未获取到签约信息");
			throw new org.jdom.IllegalDataException("未签约支付宝，请完成签约后再试");
		}
		// 签约审核通过才能使用
		if(agentAliPayMerchant.getStatus()!=5&&agentAliPayMerchant.getStatus()!=9){
			log.info("商户授权失败或门店审核未通过...");
			throw new AliPayStatusException();
		}
		Long key = agentAliPayMerchant.getAliIsvId();
		log.info("拿取支付宝配置...Key："+key);
		// Alipay ISV configs come from Dictionary.AliIsv by the ISV id stored on the contract.
		AgentAliIsvCommon agentAliIsvCommon = Dictionary.AliIsv.get(key);
		if(agentAliIsvCommon==null){
			throw new AliIsvNotExistsException();
		}
		return agentAliIsvCommon;

	}

	//通过StoreUserId生成支付宝打赏订单
	@Override
	public QRpayDTO spanningAliPayOrderForStoreUserId(Long storeUserId, String subject, byte payWay, String userId, String note,BigDecimal totalFee) throws Exception {
		String orderNumber;
		String aliString;
		try {
			log.info("打赏....支付宝支付start...");

			AgentStoreUser agentStoreUser=agentStoreUserMapper.selectByPrimaryKey(storeUserId);
			//商户信息
			AgentMerchant merchant=agentStoreUser==null?null:merchantMapper.selectByPrimaryKey(agentStoreUser.getMerchantId());
			if(agentStoreUser==null||merchant==null){
				throw  new MerchantNotExistsException();
			}
			// The merchant's app auth token is required because it is passed to the Alipay pay
			// call below.
			if(merchant.getAppAuthToken()==null|| "".equals(merchant.getAppAuthToken())){
				throw  new MerchantNotExistsException("商户信息为获取auth_token错误");
			}
			//门店信息
			Long storeId = agentStoreUser.getStoreId();

			AgentAliPayMerchant agentAliPayMerchant = agentAliPayMerchantCommonMapper.selectByMerchantId(agentStoreUser.getMerchantId());
			// The Alipay ISV config comes from payService.getAliIsv, not from the private
			// getAliIsv in this class.
			AgentAliIsvCommon agentAliIsvCommon = payService.getAliIsv(agentAliPayMerchant);
			//检查打赏规则
			AgentRewardSettingCriteria agentRewardSettingCriteria=new AgentRewardSettingCriteria();
			agentRewardSettingCriteria.createCriteria().andMerchantIdEqualTo(merchant.getId());
			List<AgentRewardSetting> agentRewardSettings=agentRewardSettingMapper.selectByExample(agentRewardSettingCriteria);
			// Here a missing or duplicated reward setting raises MerchantNotExistsException, not
			// RewardException as in the WeChat path.
			if(agentRewardSettings==null||agentRewardSettings.size()!=1){
				throw  new MerchantNotExistsException();
			}
			AgentRewardSetting agentRewardSetting=agentRewardSettings.get(0);
			//打赏支付宝支付
			//产生订单号
			List<AgentRewardOrder> list;
			do{
				// Same 26-character scheme and uniqueness loop as the WeChat reward order, so both
				// kinds share one number space in the reward table.
				orderNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "REWARD" + RandomDigital.randomOnlyNumber(6);
				AgentRewardOrderCriteria agentRewardOrderCriteria=new AgentRewardOrderCriteria();
				agentRewardOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
				list=agentRewardOrderMapper.selectByExample(agentRewardOrderCriteria);
			}while(list.size()!=0);
			AgentRewardOrder order = new AgentRewardOrder();
			order.setStoreId(storeId);
			order.setOrderNumber(orderNumber);
			order.setStoreUserId(storeUserId);
			order.setMerchantId(agentStoreUser.getMerchantId());
			order.setOrderAmount(totalFee);
			order.setStatus(Dictionary.PAY_WAIT);
			// Type 1 is what this Alipay path writes, against 0 in spanningRewardOrder.
			order.setType((byte)1);
			order.setRewardPercent(agentRewardSetting.getRewardPercent());
			order.setCreateTime(new Date());
			log.info("生成支付宝打赏订单...");
			agentRewardOrderMapper.insertSelective(order);
			//向打赏支付宝中插入数据==>统计打赏
			AgentAliRewardOrderWithBLOBs aliRewardOrder =new AgentAliRewardOrderWithBLOBs();
			aliRewardOrder.setRewardOrderId(order.getId());
			agentAliRewardOrderMapper.insertSelective(aliRewardOrder);

			String shopId = payService.getALiShopId(agentStoreUser.getMerchantId());
			//支付宝支付
			aliString = alipayInterface.aliPayForQrPay(agentAliIsvCommon,merchant.getAppAuthToken(), shopId, order.getOrderNumber(), totalFee, subject,userId, "reward");
		} catch (Exception e) {
			log.info("支付宝打赏支付失败...");
			throw e;
		}
		log.info("支付宝打赏支付扫码支付end...");
		// orderNumber and aliString are both assigned inside the try, and any failure there is
		// rethrown, so this line only runs after both are set.
		return new QRpayDTO(orderNumber,aliString);
	}
	@Override
	public AlipaySystemOauthTokenResponse getAliPayInfo(String code, Long qrId, Long orderId, Long storeUserId) throws Exception {
		if(code!=null){
			Long merchantId =null;
			// The merchant is found with the same QR code, then order, then store-user order as in
			// getToken, with the same error messages.
			if (qrId!=null){
				AgentQrcode agentQrcode = merchantQrcodeMapper.selectByPrimaryKey(qrId);
				if (agentQrcode==null)
					throw  new ArgumentFormatWrongException("二维码信息错误");
				merchantId= agentQrcode.getMerchantId();
				log.info("查询二维码id"+merchantId);
				log.info("进入二维码支付授权");
			}else{
			    if(orderId!=null){
                    AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(orderId);
                    log.info("订单信息:"+agentOrderPayWithBLOBs);
                    if (agentOrderPayWithBLOBs == null) {
                        throw new ArgumentFormatWrongException("获取订单信息错误");
                    }
                    merchantId = agentOrderPayWithBLOBs.getMerchantId();
                    log.info("查询商户id"+merchantId);
                    log.info("进入订单支付授权");
                }else{
			        if(storeUserId!=null){
                        AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
                        log.info("商户用户信息:"+agentStoreUser);
                        if (agentStoreUser == null) {
                            throw new ArgumentFormatWrongException("获取打赏商户用户信息错误");
                        }
                        merchantId = agentStoreUser.getMerchantId();
                        log.info("查询商户id"+merchantId);
                        log.info("进入打赏支付授权");
                    }else{
			            throw new ArgumentFormatWrongException("参数错误,授权失败");
                    }
                }
			}


			// Unlike getToken, merchantId is passed on without a null check; the Alipay app id,
			// keys and sign type come from the merchant's public config for ALIPAY with MICRO_PAY.
			PublicConfigResult publicConfigResult=publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY, PayType.MICRO_PAY));

			AgentAliIsvCommon agentAliIsvCommon=new AgentAliIsvCommon();
			agentAliIsvCommon.setAppid(publicConfigResult.getAppId());
			agentAliIsvCommon.setAliKey(publicConfigResult.getAliKey());
			agentAliIsvCommon.setPublicKey(publicConfigResult.getPublicKey());
			agentAliIsvCommon.setSignType(publicConfigResult.getSignType());
			return alipayInterface.aliPayGetToken(agentAliIsvCommon,code);
		}else{
			throw new ArgumentFormatWrongException("参数错误,授权失败");
		}

	}

	@Override
	public PaySuccessDTO getPayOrderForOrderNumber(String orderNumber, Byte type) throws Exception {
		PaySuccessDTO paySuccessDTO=null;
		// Type 1 reads normal pay orders together with the merchant name, type 2 reads reward
		// orders with no merchant name, and any other type throws.
		if(type==1){
			AgentPayOrderCriteria agentPayOrderCriteria=new AgentPayOrderCriteria();
			agentPayOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			List<AgentPayOrder> agentPayOrderlist=agentPayOrderMapper.selectByExample(agentPayOrderCriteria);
			// When no order or several orders match, no exception is raised and the method returns
			// null.
			if(agentPayOrderlist!=null&&agentPayOrderlist.size()==1){
				AgentPayOrder agentPayOrder = agentPayOrderlist.get(0);
				AgentMerchant agentMerchant=merchantMapper.selectByPrimaryKey(agentPayOrder.getMerchantId());
				paySuccessDTO=new PaySuccessDTO(agentPayOrder.getOrderAmount(),agentPayOrder.getCreateTime(),agentPayOrder.getOrderNumber(),agentMerchant.getName());
			}

		}else if(type==2){
			AgentRewardOrderCriteria agentRewardOrderCriteria=new AgentRewardOrderCriteria();
			agentRewardOrderCriteria.createCriteria().andOrderNumberEqualTo(orderNumber);
			List<AgentRewardOrder> agentRewardOrders=agentRewardOrderMapper.selectByExample(agentRewardOrderCriteria);
			if(agentRewardOrders!=null&&agentRewardOrders.size()==1){
				AgentRewardOrder agentRewardOrder = agentRewardOrders.get(0);
				paySuccessDTO=new PaySuccessDTO(agentRewardOrder.getOrderAmount(),agentRewardOrder.getCreateTime(),agentRewardOrder.getOrderNumber(),null);
			}
		}else{
			throw  new ArgumentFormatWrongException("支付成功参数错误");
		}

		return paySuccessDTO;
	}

	@Override
	public QRcodeData sweepStoreUserId(Long storeUserId) throws Exception {
		// The store user must exist, and its first linked merchant user must exist with an enable
		// value other than 1; otherwise MerchantUserInfoErrorException is raised.
		AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
		if(agentStoreUser==null){
			throw new RewardInfoNotExistsException();
		}
		AgentMerchantUserCriteria agentMerchantUserCriteria=new AgentMerchantUserCriteria();
		agentMerchantUserCriteria.createCriteria().andStoreUserIdEqualTo(agentStoreUser.getId());
		List<AgentMerchantUser> agentMerchantUsers=agentMerchantUserMapper.selectByExample(agentMerchantUserCriteria);
		AgentMerchantUser agentMerchantUser=(agentMerchantUsers==null||agentMerchantUsers.isEmpty())?null:agentMerchantUsers.get(0);
		if(agentMerchantUser==null||agentMerchantUser.getEnable() == 1){
			throw  new MerchantUserInfoErrorException();
		}
		QRcodeData qRcodeData = new QRcodeData();
		qRcodeData.setMerchant(merchantMapper.selectByPrimaryKey(agentStoreUser.getMerchantId()));
		// Tip pages always get an amount of 1 here, no matter which fixed amounts the merchant has
		// set.
		qRcodeData.setAmount(new BigDecimal(1));
		return qRcodeData;
	}

	/**
	 * 通过redis 向移动端推送消息
	 */
	private void pushRedisTask(Long merchantId, Long merchantUserId, Long storeUserId, Long storeId, String orderNumber, String tradeAmount, Date tradeTime, String tradeType, Byte type){

		// All arguments are copied onto one PushRedisInfo; confirmOrder passes the PAYMENT trade
		// type and a null type.
		PushRedisInfo pushRedisInfo = new PushRedisInfo();
		pushRedisInfo.setMerchantId(merchantId);
		pushRedisInfo.setMerchantUserId(merchantUserId);
		pushRedisInfo.setStoreUserId(storeUserId);
		pushRedisInfo.setStoreId(storeId);
		pushRedisInfo.setOrderNumber(orderNumber);
		pushRedisInfo.setTradeAmount(tradeAmount);
		pushRedisInfo.setTradeTime(tradeTime);
		pushRedisInfo.setTradeType(tradeType);
		pushRedisInfo.setType(type);


		log.info("redis准备广播，广播的数据pushRedisInfo="+pushRedisInfo.toString());
		// The info is published as JSON on channel "push"; a Redis or serialization error reaches
		// the caller, which in confirmOrder is caught and printed.
		redisTemplate.convertAndSend("push", JSONObject.toJSONString(pushRedisInfo));
		log.info("redis广播出去了");
	}
}
