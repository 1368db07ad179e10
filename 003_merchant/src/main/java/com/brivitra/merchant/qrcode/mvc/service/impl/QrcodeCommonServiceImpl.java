/*
 * Manages a merchant's payment QR codes and turns a scanned code, pay order or store-user reward
 * link into the next step of an H5 payment. The management methods each resolve the caller's
 * merchant through UserService.getMyInfo and refuse rows, stores or store users owned by another
 * merchant before reading or writing through the two QR code mappers. The redirect methods first
 * resolve merchant, store, amount and order number from whichever id is given. They then ask
 * PublicConfigApplication for the payment config and return either a page view with QR code data
 * for unauthorised payment or an authorisation URL that leads back to the pay page. Pay orders
 * used this way must be unpaid and no more than 60 whole minutes old.
 */
package com.brivitra.merchant.qrcode.mvc.service.impl;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.ddd.query.MemberQuery;
import com.brivitra.member.business.common.component.MbrUrlComponent;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivitra.merchant.exception.IllegalDataException;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.WXIsvNotExistsException;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcode.mvc.dao.MerchantQrcodeCommonMapper;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommon;
import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.dao.dto.QrcodeName;
import com.brivitra.merchant.qrcode.mvc.service.QrcodeCommonService;
import com.brivitra.merchant.qrcode.mvc.service.command.AddQRCodeForm;
import com.brivitra.merchant.qrcode.mvc.service.command.UpdateQRCodeForm;
import com.brivitra.merchant.qrcode.mvc.service.dto.H5PayRedirectDTO;
import com.brivitra.merchant.qrcode.mvc.service.exception.PayOrderNotExistsException;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeAlreadyExistsException;
import com.brivitra.merchant.qrcode.mvc.service.exception.QrcodeNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PreOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.PublicConfigCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PublicConfigResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.H5PayModel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PreOrderResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.BrowserException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.StoreInfoErrorException;
import com.brivitra.merchant.reward.mvc.service.RewardService;
import com.brivitra.partner.platform.dao.InStoreMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentQrcodeMapper;
import com.brivinia.partner.platform.dao.AgentStoreMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.dao.AgentWXPayMerchantMapper;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import com.brivinia.partner.platform.model.AgentQrcode;
import com.brivinia.partner.platform.model.AgentStore;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no per-request state: every field is an injected collaborator or a configuration value, so
 * one instance serves all requests.
 */
@Service
public class QrcodeCommonServiceImpl implements QrcodeCommonService {
	
	private static final Logger log = LoggerFactory.getLogger(QrcodeCommonServiceImpl.class);
	
	@Autowired
	private RewardService rewardService;
	@Autowired
	private WxPublicNumPayService wxPublicNumPayService;
	/**
	 * Read side for QR codes: paged search and count, lookup by id, the duplicate check and the
	 * name and user lists; inserts and updates go through agrntQrcodeMapper instead.
	 */
	@Autowired
	private MerchantQrcodeCommonMapper merchantQrcodeCommonMapper;
	/**
	 * Write side for QR codes (insert, field and status updates), also used for direct row lookup
	 * by id in both browser redirect flows.
	 */
	@Autowired
	private AgentQrcodeMapper agrntQrcodeMapper;
	@Autowired
	private AgentWXPayMerchantMapper agentWXPayMerchantMapper;
	@Autowired
	private AgentStoreMapper agentStoreMapper;
	@Autowired
	private UserService userService;
	@Autowired
	private AgentStoreUserMapper agentStoreUserMapper;
	@Autowired
	private AgentOrderPayMapper agentOrderPayMapper;
	@Autowired
	private InStoreMapper inStoreMapper;

	@Autowired
	private MerchantUserRepository merchantUsersRepository;
	@Autowired
	private PublicConfigApplication publicConfigApplication;
	@Autowired
	private PayApplication payApplication;
	@Autowired
	private MemberQuery memberQuery;

	/**
	 * Prefix of the content text each listed QR code carries; search appends "id=" and the row id
	 * to it.
	 */
	@Value("${wxPay.commitUrl:}")
	private String commitUrl;

	/**
	 * Base of the pay page URL that both authorisation flows redirect back to; the flag name, id,
	 * browser tag and extra params are appended to it.
	 */
	@Value("${wxPay.pageUrl:}")
	private String qrcode;
	
	/**
	 * Only the exact value "info" selects the info-scope suffix for WeChat and the middle URL for
	 * Alipay; any other value, including the default when the property is absent, selects sqUrlW
	 * and the middle base URL.
	 */
	@Value("${pay.oauth.scope:}")
	private String oauthScope;

	/**
	 * Prefix of the pay-confirm link that getPaymentUrlForPublicPay returns when the config is not
	 * NOT_AUTH.
	 */
	@Value("${merchant.web.domain:}")
	private String merchantDomain;
	/**微信收款权限授权**/
	@Value("#{configProperties['wxPay.sqURL.T']}")
	private String sqUrlT;
	/**
	 * Appended after the encoded redirect_uri when oauthScope is not "info"; sqUrlT is the part
	 * placed before the app id.
	 */
	@Value("#{configProperties['wxPay.sqURL.W']}")
	private String sqUrlW;
	@Value("#{configProperties['wxPay.oauth2.getInfo']}")
	private String wxPayOauth2Info;
	
	/**支付宝授权**/
	@Value("#{configProperties['alipay.frontUrl']}")
	private String alipayCommitFrontUrl;
	/**
	 * The Alipay authorisation URL is assembled as front URL, app id, one of these two middle
	 * parts, then the encoded redirect URL.
	 */
	@Value("#{configProperties['alipay.middleUrl']}")
	private String alipayCommitMiddleUrl;
	@Value("#{configProperties['alipay.middleBaseUrl']}")
	private String alipayCommitMiddleBaseUrl;


	/**
	 * Its H5 domain, together with the member query, decides whether WeChat may take the
	 * unauthorised page path.
	 */
	@Autowired
	private MbrUrlComponent mbrUrlComponent;

	
	/**
	 * Pages through the caller's QR codes. The filter's merchant id is always overwritten with the
	 * caller's, so a merchant id supplied in the request cannot widen the query; the caller's vo
	 * is filled in place with the page and filter before the mapper calls.
	 */
	@Override
	public MerchantQrcodeCommonVO search(Long userId, MerchantQrcodeCommonVO vo) throws Exception {
			
		MerchantQrcodeCommonVO result=new MerchantQrcodeCommonVO();
		
		// A null request is treated as an empty filter with a default Page.
		vo=(vo==null)?new MerchantQrcodeCommonVO():vo;
						
		Page page =(vo.getPage()==null)?new Page():vo.getPage();
		
		MerchantQrcodeCommon mqc=(vo.getMerchantQrcodeCommon()==null)?new MerchantQrcodeCommon():vo.getMerchantQrcodeCommon();
		
		MerchantUserCommon muc=userService.getMyInfo(userId);

		vo.setPage(page);
		//设置中间参数
		mqc.setMerchantId(muc.getMerchantId());
		vo.setMerchantQrcodeCommon(mqc);

		//查询总数量
		int totalcount=merchantQrcodeCommonMapper.searchCount(vo);
		page.setTotalCount(totalcount);
		result.setPage(page);
		List<MerchantQrcodeCommon> mq=new ArrayList<MerchantQrcodeCommon>();
		if(totalcount != 0){
			mq=merchantQrcodeCommonMapper.search(vo);
		}
		//拼装二维码内容url
		for(MerchantQrcodeCommon common:mq){
			// Example: for a row with id 42 the text becomes commitUrl followed by "id=42".
			String s=commitUrl+"id="+common.getId();
			common.setText(s);
		}
		result.setMerchantQrcodeCommons(mq);
		return result;
	}

	/**
	 * Creates a QR code under the caller's merchant inside one transaction. The target store must
	 * exist and belong to that merchant, otherwise MerchantNotExistsException is thrown; a
	 * duplicate found by check throws QrcodeAlreadyExistsException before anything is inserted.
	 */
	@Override
	@Transactional
	public void add(Long userId, AddQRCodeForm addQRCodeForm) throws Exception {

		//商户基本信息
		MerchantUserCommon muc=userService.getMyInfo(userId);

		//判断添加的二维码是否在该登录用户的管理内
		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(addQRCodeForm.getStoreId());

		if (agentStore != null && muc.getMerchantId().equals(agentStore.getMerchantId())) {
			// The store user is optional; when given it must exist and belong to the same
			// merchant, or the same MerchantNotExistsException is thrown.
			if (addQRCodeForm.getStoreUserId() != null) {
				AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(addQRCodeForm.getStoreUserId());
				if (agentStoreUser == null || !muc.getMerchantId().equals(agentStoreUser.getMerchantId())) {
					throw new MerchantNotExistsException();
				}
			}
			MerchantQrcodeCommon vo=new MerchantQrcodeCommon();
			vo.setMerchantId(muc.getMerchantId());
			vo.setCreateTime(new Date());
			vo.setUpdateTime(new Date());
			vo.setDetail(addQRCodeForm.getDetail());
			vo.setName(addQRCodeForm.getName());
			vo.setAmount(addQRCodeForm.getAmount());
			//该二维码归属门店
			vo.setStoreId(addQRCodeForm.getStoreId());
			//该二维码应用到收银员
			vo.setStoreUserId(addQRCodeForm.getStoreUserId());
			//检查该名称是否存在
			List<MerchantQrcodeCommon> check=merchantQrcodeCommonMapper.check(vo);

			if (check.size() != 0) {
				throw new QrcodeAlreadyExistsException();
			}

			agrntQrcodeMapper.insertSelective(vo);
		} else {
			throw new MerchantNotExistsException();
		}

	}


	/**
	 * Updates name, detail and amount of one QR code owned by the caller; a missing row or another
	 * merchant's row throws QrcodeNotExistsException. The update object carries only the fields
	 * set below, with the store id taken from the caller's user info rather than from the form.
	 */
	@Override
	@Transactional
	public void edit(Long userId, UpdateQRCodeForm updateQRCodeForm) throws Exception {
		MerchantQrcodeCommon vo=new MerchantQrcodeCommon();
		MerchantUserCommon muc=userService.getMyInfo(userId);
		MerchantQrcodeCommon existing=merchantQrcodeCommonMapper.info(updateQRCodeForm.getId());
		if(existing == null || !existing.getMerchantId().equals(muc.getMerchantId())){
			throw new QrcodeNotExistsException();
		}
		vo.setUpdateTime(new Date());
		vo.setId(updateQRCodeForm.getId());
		vo.setName(updateQRCodeForm.getName());
		vo.setDetail(updateQRCodeForm.getDetail());
		vo.setAmount(updateQRCodeForm.getAmount());
		vo.setStoreId(muc.getStoreId());
		vo.setMerchantId(muc.getMerchantId());
		// The duplicate check runs against the new values before any write, so a clash leaves the
		// stored row unchanged.
		List<MerchantQrcodeCommon> check=merchantQrcodeCommonMapper.check(vo);
		if(check.size()!=0){
			throw new QrcodeAlreadyExistsException();
		}
		agrntQrcodeMapper.updateByPrimaryKeySelective(vo);
	}

	/**
	 * The ownership check runs only when a row is found, so an unknown id yields a VO whose QR
	 * code is null instead of an exception.
	 */
	@Override
	public MerchantQrcodeCommonVO info(Long userId, Long id) throws Exception {
		MerchantQrcodeCommonVO result=new MerchantQrcodeCommonVO();
		MerchantQrcodeCommon mqc=merchantQrcodeCommonMapper.info(id);
		if(mqc != null){
			MerchantUserCommon muc=userService.getMyInfo(userId);
			if(!mqc.getMerchantId().equals(muc.getMerchantId())){
				throw new QrcodeNotExistsException();
			}
		}
		result.setMerchantQrcodeCommon(mqc);
		return result;
	}


	/**
	 * Routes by browser tag: Alipay and WeChat go through their authorising flows, bestpay goes
	 * straight to the unauthorised page with the BESTPAY entry, and any other tag throws
	 * BrowserException. A null tag throws NullPointerException, since a String switch dereferences
	 * its argument.
	 */
	@Override
	public H5PayRedirectDTO h5PayRedirectDTO(final Long id, final Long orderId, final Long storeUserId,
											 String payEntry, String otherParams) throws Exception {
		H5PayRedirectDTO h5PayRedirectDTO;
		switch (payEntry){
			case "ali_pay_browser":
				log.info("浏览器: 支付宝APP");
				h5PayRedirectDTO = aliH5PayRedirectDTO(id, orderId, storeUserId, payEntry, otherParams);
				break;
			case "wx_pay_browser":
				log.info("浏览器: 微信APP");
				h5PayRedirectDTO = wxH5PayRedirectDTO(id, orderId, storeUserId, payEntry, otherParams);
				break;
			case "bestpay_browser":
				h5PayRedirectDTO = h5PayDTO(id, orderId, storeUserId, (byte) PayEntry.BESTPAY.value);
				break;
			default:
				throw new BrowserException();
		}

		return h5PayRedirectDTO;
	}

	/**
	 * Loads QR code data from the first non-null of id, orderId and storeUserId, in that order,
	 * and picks the view with no authorisation step; when all three are null it throws
	 * BrowserException.
	 */
	@Override
	public H5PayRedirectDTO h5PayDTO(Long id, Long orderId, Long storeUserId, Byte payEntry) throws Exception {
		QRcodeData qRcodeData;
		if(id != null){
			qRcodeData =wxPublicNumPayService.sweepQRcode(id);
		}else if(orderId != null){
			qRcodeData =wxPublicNumPayService.sweepOrderId(orderId);
		}else if(storeUserId != null){
			qRcodeData =wxPublicNumPayService.sweepStoreUserId(storeUserId);
		}else{
			throw new BrowserException();
		}
		String viewName;
		// compareTo rather than equals makes a stored 0.00 count as zero: new
		// BigDecimal("0.00").equals(ZERO) is false but compareTo returns 0, so that code gets the
		// custom-amount view, as does a null amount.
		if(qRcodeData.getAmount() != null && qRcodeData.getAmount().compareTo(BigDecimal.ZERO)!=0){
			viewName = "main-pay-fixed";
			log.info("跳转页面：固定金额支付");
		}else{
			viewName = "main-pay-custom";
			log.info("跳转页面：手动输入金额");
		}
		return new H5PayRedirectDTO(H5PayModel.NOT_AUTH, qRcodeData, payEntry, viewName);
	}


	/**
	 * 微信进入二维码跳转
	 * @param id 二维码ID
	 * @param orderId 订单ID
	 * @param storeUserId 商户用户ID
	 * @param payEntry H5支付标记
	 * @param otherParams 其他参数
	 * @return 跳转信息
	 * @throws Exception
	 */
	private H5PayRedirectDTO wxH5PayRedirectDTO(Long id, Long orderId, Long storeUserId, String payEntry, String otherParams) throws Exception {
		// Which locals get filled depends on the branch: the reward branch sets only merchantId,
		// so the config request carries no store, QR code or order number and a zero amount, and
		// qRcodeData stays null until the unauthorised path loads it.
		QrcodeId qrcodeId = null;
		StoreId storeId = null;
		String orderNum = null;
		BigDecimal amount =new BigDecimal(0);
		Long merchantId;
		AgentQrcode merchantQrcode = null;
		Long flagId;
		String flag;
		QRcodeData qRcodeData = null;
		// The first non-null id wins, so a request carrying both id and orderId is handled as a QR
		// code scan; flag names the query parameter the redirect back will carry.
		if(id != null){//二维码ID跳转
			flagId = id;
			log.info("进入二维码ID跳转...ID:"+flagId);
			flag="id";
			qrcodeId=new QrcodeId(flagId);
			qRcodeData =wxPublicNumPayService.sweepQRcode(flagId);
			merchantQrcode = agrntQrcodeMapper.selectByPrimaryKey(flagId);
			if(merchantQrcode == null){
				throw new QrcodeNotExistsException();
			}
			amount = merchantQrcode.getAmount();
			merchantId = merchantQrcode.getMerchantId();
			storeId = new StoreId(merchantQrcode.getStoreId());
			log.info("进入二维码ID跳转...END");
		}else if(orderId != null){//订单ID跳转
			////////判断订单////////
			flagId = orderId;
			log.info("进入订单ID跳转...ID:"+flagId);
			flag="orderId";
			// A missing order, an order older than 60 minutes or one not awaiting payment fails
			// here, before any config lookup.
			qRcodeData =wxPublicNumPayService.sweepOrderId(flagId);
			AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(flagId);
			if(agentOrderPayWithBLOBs == null){
				throw new PayOrderNotExistsException();
			}else{
				payOrderChack(agentOrderPayWithBLOBs,(byte) 0);
			}
			merchantId = agentOrderPayWithBLOBs.getMerchantId();
			amount = agentOrderPayWithBLOBs.getAmount();
			orderNum = agentOrderPayWithBLOBs.getOrderNumber();
			storeId = new StoreId(agentOrderPayWithBLOBs.getStoreId());
			log.info("进入订单ID跳转...END");
			////////判断订单////////
		}else if(storeUserId != null){//商户用户打赏跳转
			flagId = storeUserId;
			log.info("进入商户用户打赏ID跳转...ID:"+flagId);
			flag = "storeUserId";
			// Runs before the store user lookup, so anything it throws ends the request first.
			rewardService.productAuditEnable(flagId);
			AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(flagId);
			if(agentStoreUser == null){
				throw new StoreInfoErrorException();
			}
			merchantId = agentStoreUser.getMerchantId();
			log.info("进入商户用户打赏ID跳转...END");
		}else{
			throw new BrowserException();
		}
		// The merchant's config decides the mode: NOT_AUTH, a ready-made aggregator URL, or
		// neither, in which case the WeChat authorisation URL is built below.
		PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.WXPAY, storeId, qrcodeId, orderNum, amount, PayType.MICRO_PAY));
		boolean memberDomainIsBlank =StringUtils.isBlank(mbrUrlComponent.getH5Domian()) ;
		Boolean canUserH5CtoB = memberQuery.isCanUserH5ctob(merchantId);
		//微信不授权支付，
		// 会员域名不存在或会员域名存在但H5C端不授权的情况下，则走无授权逻辑
		if(H5PayModel.NOT_AUTH.equals(publicConfigResult.getH5PayModel()) &&(memberDomainIsBlank ||  !canUserH5CtoB)){

			if("storeUserId".equals(flag)){
				qRcodeData =wxPublicNumPayService.sweepStoreUserId(flagId);
			}
			// A sweep that returned null ends here with code 080000.
			if(qRcodeData == null){
				throw new BaseException("080000","支付失败");
			}
			String viewName;
			if(qRcodeData.getAmount() != null && qRcodeData.getAmount().compareTo(BigDecimal.ZERO) !=0){
				viewName = "main-pay-fixed";
				log.info("跳转页面：固定金额支付");
			}else{
				viewName = "main-pay-custom";
				log.info("跳转页面：手动输入金额");
			}
			return new H5PayRedirectDTO(H5PayModel.NOT_AUTH,qRcodeData,Byte.valueOf((byte) PayEntry.WXPAY.value),viewName);
		}
		// Example: flag "orderId", flagId 7, payEntry "wx_pay_browser" and an empty otherParams
		// give qrcode + "orderId=7&browser=wx_pay_browser". Encoding it turns = and & into %3D and
		// %26 so they stay inside redirect_uri instead of splitting the outer query. otherParams
		// is appended unencoded right after the browser value.
		if(StringUtils.isBlank(publicConfigResult.getUrl())){
			StringBuilder redirectUrl = new StringBuilder(128);
			redirectUrl.append(qrcode).append(flag).append("=").append(flagId).append("&")
					.append("browser").append("=")
					.append(payEntry).append(otherParams);
			StringBuilder wxStrUrl = new StringBuilder(256);
			wxStrUrl.append(sqUrlT).append(publicConfigResult.getAppId()).append("&redirect_uri=").append(URLEncoder.encode(redirectUrl.toString(), "UTF-8"));
			String scope="info";
			if(scope.equals(oauthScope)){
				wxStrUrl.append(wxPayOauth2Info);
			}else{
				wxStrUrl.append(sqUrlW);
			}
			log.info("微信授权URL:{}",wxStrUrl);
			return new H5PayRedirectDTO(H5PayModel.AUTH,wxStrUrl.toString());
		}else{
			log.info("聚合授权url:" + publicConfigResult.getUrl());
			return new H5PayRedirectDTO(H5PayModel.AUTH, publicConfigResult.getUrl());
		}
	}

	/**
	 * 支付宝进入二维码跳转
	 * @param id 二维码ID
	 * @param orderId 订单ID
	 * @param storeUserId 商户用户ID
	 * @param payEntry H5支付标记
	 * @param otherParams 其他参数
	 * @return 跳转信息
	 * @throws Exception
	 */
	private H5PayRedirectDTO aliH5PayRedirectDTO(Long id, Long orderId, Long storeUserId, String payEntry, String otherParams) throws Exception {

		AgentQrcode merchantQrcode = null;
		QrcodeId qrcodeId = null;
		StoreId storeId = null;
		BigDecimal amount =new BigDecimal(0);
		String orderNum = null;
		Long merchantId;
		Long flagId;
		String flag;
		QRcodeData qRcodeData = null;

		log.info("浏览器: 支付宝APP");
		// Same id precedence and branch data as the WeChat flow, except that payOrderChack
		// receives type 1 instead of 0.
		if(id != null){//二维码ID跳转
			flagId = id;
			log.info("支付宝进入二维码ID跳转...ID:"+flagId);
			flag="id";
			qrcodeId=new QrcodeId(flagId);
			qRcodeData =wxPublicNumPayService.sweepQRcode(flagId);
			merchantQrcode = agrntQrcodeMapper.selectByPrimaryKey(flagId);
			if(merchantQrcode == null){
				throw new QrcodeNotExistsException();
			}
			merchantId = merchantQrcode.getMerchantId();
			amount = merchantQrcode.getAmount();
			storeId = new StoreId(merchantQrcode.getStoreId());
			log.info("支付宝进入二维码ID跳转...END");
		}else if(orderId != null){//订单ID跳转
			////////判断订单////////
			flagId = orderId;
			log.info("支付宝进入订单ID跳转...ID:"+flagId);
			flag="orderId";
			qRcodeData =wxPublicNumPayService.sweepOrderId(flagId);
			AgentOrderPayWithBLOBs agentOrderPayWithBLOBs = agentOrderPayMapper.selectByPrimaryKey(flagId);
			if(agentOrderPayWithBLOBs == null){
				throw new PayOrderNotExistsException();
			}else{
				payOrderChack(agentOrderPayWithBLOBs,(byte) 1);
			}
			merchantId = agentOrderPayWithBLOBs.getMerchantId();
			amount = agentOrderPayWithBLOBs.getAmount();
			storeId = new StoreId(agentOrderPayWithBLOBs.getStoreId());
			orderNum = agentOrderPayWithBLOBs.getOrderNumber();
			log.info("支付宝进入订单ID跳转...END");
			////////判断订单////////
		}else if(storeUserId != null){//商户用户打赏跳转
			flagId = storeUserId;
			log.info("支付宝进入打赏跳转...ID:"+flagId);
			flag = "storeUserId";
			rewardService.productAuditEnable(flagId);
			AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(flagId);
			if(agentStoreUser == null){
				throw new StoreInfoErrorException();
			}
			merchantId = agentStoreUser.getMerchantId();
			log.info("支付宝进入打赏跳转...END");
		}else{
			throw new ArgumentFormatWrongException("支付宝-浏览器-支付类型-参数异常");
		}
		// Unlike the WeChat flow, the config's NOT_AUTH mode alone chooses the page path; the
		// member domain and the H5 C-to-B setting are not consulted.
		PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), PayEntry.ALIPAY, storeId, qrcodeId, orderNum, amount, PayType.MICRO_PAY));
		if(H5PayModel.NOT_AUTH.equals(publicConfigResult.getH5PayModel())){
			if("storeUserId".equals(flag)){
				qRcodeData =wxPublicNumPayService.sweepStoreUserId(flagId);
			}
			if(qRcodeData == null){
				throw new BaseException("080000","支付失败");
			}
			String viewName;
			if(qRcodeData.getAmount() != null && qRcodeData.getAmount().compareTo(BigDecimal.ZERO) !=0){
				viewName = "main-pay-fixed";
				log.info("跳转页面：翼支付固定金额支付");
			}else{
				viewName = "main-pay-custom";
				log.info("跳转页面：翼支付手动输入金额");
			}
			return new H5PayRedirectDTO(H5PayModel.NOT_AUTH,qRcodeData,Byte.valueOf((byte) PayEntry.ALIPAY.value),viewName);
		}
		StringBuilder aliStrUrl = new StringBuilder(256);
		// Only a null url leads to building the Alipay URL; a non-null url, even an empty one, is
		// returned as is.
		if(publicConfigResult != null && publicConfigResult.getUrl() == null){
			StringBuilder redirectUrl = new StringBuilder(128);
			redirectUrl.append(qrcode).append(flag).append("=").append(flagId).append("&")
					.append("browser").append("=")
					.append(payEntry).append(otherParams);
			// Order of parts: alipayCommitFrontUrl, app id, the middle part chosen by oauthScope,
			// then the UTF-8 encoded redirect URL.
			aliStrUrl.append(alipayCommitFrontUrl).append(publicConfigResult.getAppId());
			String scope="info";
			if(scope.equals(oauthScope)){
				aliStrUrl.append(alipayCommitMiddleUrl);
			}else{
				aliStrUrl.append(alipayCommitMiddleBaseUrl);
			}
			aliStrUrl.append(URLEncoder.encode(redirectUrl.toString(),"UTF-8"));
			log.info("支付宝授权URL:"+aliStrUrl.toString());
			return new H5PayRedirectDTO(H5PayModel.AUTH,aliStrUrl.toString());
		}else if(publicConfigResult != null && publicConfigResult.getUrl() != null){
			log.info("聚合授权url:" + publicConfigResult.getUrl());
			return new H5PayRedirectDTO(H5PayModel.AUTH,publicConfigResult.getUrl());
		}
		return null;
	}

	/**
	 * Sets status 1 on a QR code owned by the caller. A null id throws before the user lookup, and
	 * a missing or foreign row throws QrcodeNotExistsException without writing.
	 */
	@Override
	public void disable(Long userId, Long id) throws Exception {
		// The update object holds only id and status.
		MerchantQrcodeCommon result=new MerchantQrcodeCommon();
		if(id==null){
			throw new QrcodeNotExistsException();
		}
		MerchantUserCommon muc=userService.getMyInfo(userId);

		MerchantQrcodeCommon mqc=merchantQrcodeCommonMapper.info(id);
		if(mqc != null && mqc.getMerchantId().equals(muc.getMerchantId())){
			result.setId(id);
			result.setStatus((byte)1);
			agrntQrcodeMapper.updateByPrimaryKeySelective(result);
		}else{
			throw new QrcodeNotExistsException();
		}

	}

	/**
	 * Counterpart of disable that writes status 0, with the same null-id and ownership rules.
	 */
	@Override
	public void enable(Long userId, Long id) throws Exception {
		MerchantQrcodeCommon result=new MerchantQrcodeCommon();
		if(id==null){
			throw new QrcodeNotExistsException();
		}

		MerchantUserCommon muc=userService.getMyInfo(userId);

		MerchantQrcodeCommon mqc=merchantQrcodeCommonMapper.info(id);
		if(mqc != null && mqc.getMerchantId().equals(muc.getMerchantId())) {
			result.setId(id);
			result.setStatus((byte) 0);
			agrntQrcodeMapper.updateByPrimaryKeySelective(result);
		}else{
			throw new QrcodeNotExistsException();
		}
	}
	
	
	/**
	 * Both name lists are queried with a filter holding only the caller's merchant id; vo is the
	 * query and code is the returned carrier.
	 */
	@Override
	public MerchantQrcodeCommonVO qrcodeName(Long userId) throws Exception {
		MerchantQrcodeCommonVO  vo=new MerchantQrcodeCommonVO();
		MerchantQrcodeCommonVO  code=new MerchantQrcodeCommonVO();
		MerchantUserCommon user=userService.getMyInfo(userId);
		MerchantQrcodeCommon result = new MerchantQrcodeCommon();
		result.setMerchantId(user.getMerchantId());
		vo.setMerchantQrcodeCommon(result);
		code.setMerchantQrcodeName(merchantQrcodeCommonMapper.qrcodeName(vo));
		code.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.qrcodeRealname(vo));
		return code;
	}

	/**
	 * Same merchant-only filter, filling the all-users list and the store-name list.
	 */
	@Override
	public MerchantQrcodeCommonVO allUsers(Long userId) throws Exception {
		MerchantQrcodeCommonVO  vo=new MerchantQrcodeCommonVO();
		MerchantQrcodeCommonVO  code=new MerchantQrcodeCommonVO();
		MerchantUserCommon user=userService.getMyInfo(userId);
		MerchantQrcodeCommon result = new MerchantQrcodeCommon();
		result.setMerchantId(user.getMerchantId());
		vo.setMerchantQrcodeCommon(result);
		code.setMerchantQrcodeAllUsers(merchantQrcodeCommonMapper.allUsers(vo));
		code.setMerchantQrcodeStoreName(merchantQrcodeCommonMapper.storeName(vo));
		return code;
	}

	/**
	 * Adds the given store id to the caller's merchant filter; the result is placed in the
	 * real-name list field.
	 */
	@Override
	public MerchantQrcodeCommonVO managerAllUsersByUserId(Long userId,Long storeId) throws Exception {
		MerchantQrcodeCommonVO  vo=new MerchantQrcodeCommonVO();
		MerchantQrcodeCommonVO  code=new MerchantQrcodeCommonVO();
		MerchantUserCommon user=userService.getMyInfo(userId);
		MerchantQrcodeCommon result = new MerchantQrcodeCommon();
		result.setMerchantId(user.getMerchantId());
		result.setStoreId(storeId);
		vo.setMerchantQrcodeCommon(result);
		code.setMerchantQrcodeRealname(merchantQrcodeCommonMapper.managerAllUsers(vo));
		return code;
	}


	/**
	 * Validates in order: a null store id throws ArgumentFormatWrongException, no user info throws
	 * IllegalAccessErrorException, and a missing or foreign store throws
	 * IllegalAccessErrorException; only then are that store's QR code names listed.
	 */
	@Override
	public List<QrcodeName> searchQrcodeName(Long userId, Long storeId) throws Exception {
		if (storeId == null) {
			throw new ArgumentFormatWrongException("门店id不能为空");
		}
		//查询商户用户信息

			MerchantUserCommon muc = userService.getMyInfo(userId);

		if (muc == null) {
			throw new IllegalAccessErrorException();
		}

		AgentStore agentStore = agentStoreMapper.selectByPrimaryKey(storeId);
		if (agentStore == null || !muc.getMerchantId().equals(agentStore.getMerchantId())) {
			throw new IllegalAccessErrorException();
		}

		return merchantQrcodeCommonMapper.searchQrcodeName(storeId);
	}

	/**
	 * Builds a payment link for an order that passes payOrderChack. Under a NOT_AUTH config it
	 * pre-orders through PayApplication as a cashier API terminal and returns that link; otherwise
	 * it returns the merchant site's pay-confirm link. A missing order throws
	 * PayOrderNotExistsException.
	 */
	@Override
	public String getPaymentUrlForPublicPay(Long orderId, PayEntry payEntry, String note) throws Exception{

		BigDecimal amount = new BigDecimal("0");
		AgentOrderPayWithBLOBs agentOrderPay = agentOrderPayMapper.selectByPrimaryKey(orderId);
		String url; //支付链接返回

		if(agentOrderPay != null){
			payOrderChack(agentOrderPay,(byte) 1);

			Long merchantId = agentOrderPay.getMerchantId();
			amount = agentOrderPay.getAmount();
			StoreId storeId = new StoreId(agentOrderPay.getStoreId());
			String orderNum = agentOrderPay.getOrderNumber();

			PublicConfigResult publicConfigResult = publicConfigApplication.publicConfig(new PublicConfigCommand(new MerchantId(merchantId), payEntry, storeId, null, orderNum, amount, PayType.MICRO_PAY));
			if(H5PayModel.NOT_AUTH.equals(publicConfigResult.getH5PayModel())){   //聚合无授权
				log.info("聚合预下单orderId={}, payEntry={}", orderId, payEntry);
				// Money takes a double, so the BigDecimal amount goes through doubleValue; for
				// example 12.34 becomes the nearest double value.
				PreOrderResult preOrderResult = payApplication.preOrder(new PayOrderId(orderId), new PreOrderCommand(PayTerminal.CASHIER_API, new Money(amount.doubleValue()), payEntry, null, note));
				url = preOrderResult.getPaymentUrl();
			} else {    //直连或聚合平台
				log.info("直连预下单orderId={}, payEntry={}", orderId, payEntry);
				// Example: orderId 1001 and an entry with value v give merchantDomain +
				// "/api/qrcode/pay-confirm?orderId=1001&entry=v".
				url = merchantDomain + "/api/qrcode/pay-confirm?orderId=" + orderId + "&entry=" + payEntry.value;
			}

			return url;

		}else{
			log.info("订单不存在...END. orderId={}", orderId);
			throw new PayOrderNotExistsException();
		}
	}

	/*************************************************************************************************/
	/**************************************** private begin ****************************************/
	/************************************************************************************************/

	private MerchantWXIsvCommon getWXIsv(Long merchantId) throws Exception {

		AgentWXPayMerchantCriteria merchantWXPayMerchantCriteria = new AgentWXPayMerchantCriteria();
		merchantWXPayMerchantCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
		List<AgentWXPayMerchant> merchantWXPayMerchants = agentWXPayMerchantMapper.selectByExample(merchantWXPayMerchantCriteria);

		//有且只有一个WXIsv对应关系
		if(merchantWXPayMerchants == null || merchantWXPayMerchants.size() != 1){
			log.info("拿取微信配置...ERROR");
			throw new IllegalDataException();
		}
		AgentWXPayMerchant merchantWXPayMerchant = merchantWXPayMerchants.get(0);
		Long key = merchantWXPayMerchant.getWxIsvId();
		log.info("拿取微信配置...Key："+key);
		MerchantWXIsvCommon merchantWXIsvCommon = Dictionary.WXIsv.get(key);
		if(merchantWXIsvCommon == null){
			throw new WXIsvNotExistsException();
		}
		return merchantWXIsvCommon;
	}

	/**
	 * 判断是否支付超时及订单是否未支付
	 * @param agentOrderPayWithBLOBs 订单
	 * @param type 支付方式标记
	 * @throws Exception
	 */
	private void payOrderChack(AgentOrderPayWithBLOBs agentOrderPayWithBLOBs, Byte type) throws Exception{
		//订单创建后超过超时分钟数即视为超时
		Calendar c = Calendar.getInstance();
		// Elapsed time is cut to whole minutes by integer division before the comparison with 60:
		// an order 61 min 30 s old gives 3,690,000 ms / 60,000 = 61 and is rejected, while one 60
		// min 59 s old gives 60 and passes.
		c.setTime(agentOrderPayWithBLOBs.getCreateTime());
		Date taime = new Date();
		long interval = (taime.getTime() - c.getTimeInMillis()) / (1000 * 60);
		long timeOut = 60;

		if(interval > timeOut){
			log.info("订单超时...END");
			throw new ArgumentFormatWrongException("订单超时");
		}

		//未支付订单状态
		if(!agentOrderPayWithBLOBs.getStatus().equals(Dictionary.PAY_WAIT)){
			log.info("订单不是未支付状态...支付失败...END");
			throw new ArgumentFormatWrongException("订单不是未支付状态,支付失败");
		}
	}


}
