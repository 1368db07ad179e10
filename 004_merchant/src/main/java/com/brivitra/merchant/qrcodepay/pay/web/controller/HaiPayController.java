/*
 * Exposes seven JSON endpoints for an open payment API: barcode payment (micropay), QR-code
 * payment, refund, status refresh, order query, and daily order and refund bill listings. Each
 * handler first rejects bean-validation errors and runs checkRequest from the base controller. It
 * then copies the request into a HaiPayCommon, applies checkOrgId, and resolves the calling
 * merchant through ApplicationQuery; the merchant ids found there scope the later order work.
 * Requests carry amounts as integer cents, which are divided by 100 to two decimals before
 * reaching the payment application, while query-style responses multiply stored amounts back by
 * 100. Internal order statuses become API trade states through getTradeState, and every successful
 * response carries code "0".
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.openapp.ddd.dal.dto.OpenApplicationUserInfoDTO;
import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;
import com.brivitra.merchant.openapp.ddd.query.conditon.OpenApplicationUserInfoCondition;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.OrderBillListCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.RefundInfoCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderBillListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.RefundInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.AliPayFundAuthApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliPayFundAuthPayApiCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.CallBackUrl;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.HaiPayService;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.AuthorizationCodeIsNullException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.OrderIsNullException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.OrderNumberUniquenessException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.PayAmountIsZeroException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.PayTypeWrongException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.TimeMoreThanException;
import com.brivitra.merchant.qrcodepay.pay.web.controller.exception.TimeNotToException;
import com.brivitra.merchant.qrcodepay.pay.web.request.HaiPayCommon;
import com.brivitra.merchant.qrcodepay.pay.web.request.MicropayCommon;
import com.brivitra.merchant.qrcodepay.pay.web.request.OrderBillListApi;
import com.brivitra.merchant.qrcodepay.pay.web.request.QrcodepayCommon;
import com.brivitra.merchant.qrcodepay.pay.web.request.QueryCommon;
import com.brivitra.merchant.qrcodepay.pay.web.request.RefreshCommon;
import com.brivitra.merchant.qrcodepay.pay.web.request.RefundBillListApi;
import com.brivitra.merchant.qrcodepay.pay.web.request.RefundCommon;
import com.brivitra.merchant.qrcodepay.pay.web.response.HaiPayResponse;
import com.brivitra.merchant.qrcodepay.pay.web.response.OrderBillApiDto;
import com.brivitra.merchant.qrcodepay.pay.web.response.OrderBillList;
import com.brivitra.merchant.qrcodepay.pay.web.response.RefundInfoApiDto;
import com.brivitra.merchant.qrcodepay.pay.web.response.RefundInfoList;
import com.brivitra.merchant.base.web.controller.exception.ParameterException;
import com.brivinia.partner.platform.dao.AgentOrderPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderPayThirdMapper;
import com.brivinia.partner.platform.model.AgentOrderPayThird;
import com.brivinia.partner.platform.model.AgentOrderPayThirdCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * No handler builds an error response itself: each failure is signalled by throwing
 * ParameterException or one of the specific exceptions imported above, so any change to error
 * output belongs wherever those exceptions are handled.
 */
@Controller
public class HaiPayController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(HaiPayController.class);
    /**
     * payApplication performs scan payments, QR precreation, refunds and refreshes; the beans
     * below it serve the pre-authorization path, lookups and the merchant openid.
     */
    @Autowired
    private PayApplication payApplication;
    @Autowired
    private AliPayFundAuthApplication aliPayFundAuthApplication;
    @Autowired
    private HaiPayService haiPayService;
    /**
     * agentOrderPayMapper is read only by refresh, which needs the raw order row after refreshing;
     * agentOrderPayThirdMapper supplies the out trade number in both refresh and query.
     */
    @Autowired
    private AgentOrderPayMapper agentOrderPayMapper;
    @Autowired
    private AgentOrderPayThirdMapper agentOrderPayThirdMapper;
    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;
    @Autowired
    private PayOrderQuery payOrderQuery;
    @Autowired
    private ApplicationQuery applicationQuery;



    /**
     * Takes a customer's auth code (or a pre-authorization order) and charges it at once. The
     * result status and pay time are returned synchronously rather than through a callback URL.
     */
    @RequestMapping(value = "/micropay",produces = "application/json")
    @ResponseBody
    public Response micropay(HttpServletRequest httpServletRequest, @Valid MicropayCommon commonInfo, BindingResult result){
        // Only the first validation error's default message is reported, so a request with several
        // bad fields shows one problem at a time.
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        // A zero total is rejected before any lookup, so no merchant or order query runs for it.
        if(commonInfo.getTotal_amount().equals(0)){
            throw new PayAmountIsZeroException();
        }
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        // Copies same-named properties into the shared common bean so checkOrgId and the merchant
        // lookup work on one shape for every endpoint.
        BeanUtils.copyProperties(commonInfo, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        // The lookup passes no order number, so it searches by out_trade_no only; any existing
        // order with that number rejects the request before money moves.
        if(payOrderQuery.getOrderIdByOrderNumberOrOutTradeNo(null, new OutTradeNo(haiPayCommon.getOut_trade_no()))!=null){
            throw new OrderNumberUniquenessException();
        }

        // The same channel code feeds both PayTerminal.getPayTerminalByCode on the scan path and
        // the AliPay pre-authorization command, so changing it affects both branches.
        int channel=4;
        OrderPayResult payResult;
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        // Cents become currency units at scale 2: 1999 becomes 19.99. Dividing an integer by 100
        // is exact at two decimals, so the rounding mode never actually rounds here.
        BigDecimal total_fee = new BigDecimal(commonInfo.getTotal_amount().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
        BigDecimal un_discountable=BigDecimal.ZERO;
       // A missing un-discountable amount means the whole total may be discounted; a value of 300
       // cents becomes 3.00.
       if(commonInfo.getUn_discountable_amount()==null){
           un_discountable=BigDecimal.ZERO;
       }else{
           un_discountable= new BigDecimal(commonInfo.getUn_discountable_amount().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN);
       }
        // A normal scan payment is used only when both auth_order_no and auth_confirm_mode are
        // absent; supplying either one switches to the pre-authorization branch.
        if(commonInfo.getAuth_order_no()==null&&commonInfo.getAuth_confirm_mode()==null){
                // 根据authCode获取payType
                if(commonInfo.getPay_type()==null||"".equals(commonInfo.getPay_type())){
                    String auth_code = commonInfo.getAuth_code();
                    if (auth_code == null||"".equals(commonInfo.getAuth_code())) {
                        throw new AuthorizationCodeIsNullException();
                    }
                    // Spaces are removed only for the pay-type lookup; the command further down
                    // still receives the auth code as submitted. Any lookup failure becomes a
                    // ParameterException carrying the original message.
                    auth_code = auth_code.replace(" ", "");
                    try {
                        commonInfo.setPay_type(String.valueOf(orderBasicInfoQuery.getPayType(auth_code)));
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw new ParameterException(e.getMessage());
                    }
                }
                // Whether supplied or derived, pay_type must be exactly "0", "1" or "3"; anything
                // else, such as "2", stops the request here.
                if (!commonInfo.getPay_type().equals("0")&&!commonInfo.getPay_type().equals("1")&&!commonInfo.getPay_type().equals("3")) {
                    //pay_type 只支持 0、1、3
                    throw new PayTypeWrongException();
                }
                // The first Money is the full total and the second is the total minus the
                // un-discountable part. For example, 1000 cents with 200 un-discountable gives
                // 10.00 and 8.00. The Good gets an empty third argument, and the terminal is
                // looked up from the channel code.
                ScanPayCommand command = new ScanPayCommand(commonInfo.getZim_id(), new MerchantUserId(openApplicationInfoDTO.getMerchantUserId()), commonInfo.getAuth_code(),
                        new Money(total_fee.doubleValue()), new Money(total_fee.subtract(un_discountable).doubleValue()),
                        new Good(commonInfo.getBody(), commonInfo.getDetail(), ""), PayEntry.getPayEntry(Integer.valueOf(commonInfo.getPay_type())),
                        PayTerminal.getPayTerminalByCode(channel), commonInfo.getAttach(), commonInfo.getNote(), commonInfo.getSearchIndex());
                // The appid and out_trade_no travel beside the command; the payment result
                // returned here supplies status, order number and pay time for the response.
                payResult = payApplication.scanPay(new Appid(haiPayCommon.getAppid()), new OutTradeNo(commonInfo.getOut_trade_no()), command);
        }else{
            //  预授权支付
            if(commonInfo.getAuth_order_no()==null){
                throw new ParameterException("预授权支付商户冻结订单号不能为空");
            }
            // Only NOT_COMPLETE is rejected; any other mode, including null, continues, and the
            // command below always asks for "COMPLETE".
            if(("NOT_COMPLETE").equals(commonInfo.getAuth_confirm_mode())){
                throw new ParameterException("预授权支付授权支付模式暂不支持 NOT_COMPLETE (转交易支付完成不结束预授权)");
            }
            //  授权类型为支付宝 授权模式 完成
            payResult = aliPayFundAuthApplication.aliPayFundAuthPayCommandApi(new Appid(haiPayCommon.getAppid()), new OutTradeNo(commonInfo.getOut_trade_no()),
                    new AliPayFundAuthPayApiCommand(openApplicationInfoDTO.getMerchantUserId(),total_fee,null,channel,"COMPLETE",commonInfo.getAuth_order_no()));
        }

        HaiPayResponse jsonObject=new HaiPayResponse();
        jsonObject.setCode("0");
        // A null status maps to a null trade state, and an unmapped status code also yields null
        // (see getTradeState).
        String tradeState = this.getTradeState(payResult.getStatus());
        // A fresh SimpleDateFormat per request avoids sharing that non-thread-safe class across
        // concurrent calls; the same pattern is used by every handler here.
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        jsonObject.setTrade_state(tradeState);
        jsonObject.setTrade_id(payResult.getOrderNumber());
        jsonObject.setPay_time(dd.format(payResult.getPayTime()));
        return jsonObject;
    }

    /**
     * Creates a payment order without charging it and returns the URL the payer uses. No pay entry
     * is chosen at this point.
     */
    @RequestMapping(value = "/qrcodepay",produces = "application/json")
    @ResponseBody
    public Response qrcodepay(HttpServletRequest httpServletRequest, @Valid QrcodepayCommon commonInfo, BindingResult result)throws Exception{
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        if(commonInfo.getTotal_amount().equals(0)){
            throw new PayAmountIsZeroException();
        }
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(commonInfo, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        // Unlike micropay, the uniqueness check runs after the merchant lookup; either way, a
        // reused out_trade_no is rejected before precreation.
        if(payOrderQuery.getOrderIdByOrderNumberOrOutTradeNo(null, new OutTradeNo(haiPayCommon.getOut_trade_no()))!=null){
            throw new OrderNumberUniquenessException();
        }
        // The pay entry is left null, so the precreate command carries no payment method.
        PayEntry payEntry = null;
        // A missing merchant user id falls back to 0 instead of failing. The second Money comes
        // from discountable_amount (0 when absent), not from an un-discountable field as in
        // micropay, and return_url becomes the callback URL.
        ProcreateResult result1 = payApplication.precreate(new Appid(haiPayCommon.getAppid()), new OutTradeNo(haiPayCommon.getOut_trade_no()),
                new ProcreateCommand(new MerchantId(openApplicationInfoDTO.getMerchantId()), new MerchantUserId(openApplicationInfoDTO.getMerchantUserId() != null ?
                        openApplicationInfoDTO.getMerchantUserId().longValue() : 0L), PayTerminal.CASHIER_API, payEntry,
                        new Money(new BigDecimal(haiPayCommon.getTotal_amount().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue()),
                        new Money(new BigDecimal(haiPayCommon.getDiscountable_amount() == null ? 0 : haiPayCommon.getDiscountable_amount().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue()),
                        new Good(haiPayCommon.getBody(), haiPayCommon.getDetail()), haiPayCommon.getAttach(), new CallBackUrl(haiPayCommon.getReturn_url()), commonInfo.getNote()));

        // The response carries only the code and the QR-code URL; no trade id is returned at this
        // stage.
        HaiPayResponse jsonObject=new HaiPayResponse();
        jsonObject.setCode("0");
        jsonObject.setQrcode_url(result1.getUrl());
        return jsonObject;
    }

    /**
     * Refunds part or all of an existing order identified by either trade_id or out_trade_no,
     * keyed by the caller's own out_refund_no.
     */
    @RequestMapping(value = "/refund",produces = "application/json")
    @ResponseBody
    public Response refund(HttpServletRequest httpServletRequest, @Valid RefundCommon commonInfo, BindingResult result){
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        // At least one of the two identifiers is required; both may be sent and are passed through
        // together.
        if(commonInfo.getOut_trade_no()==null&&commonInfo.getTrade_id()==null){
            throw new ParameterException("订单号与交易订单号中必须传一个");
        }
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(commonInfo, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        // The order lookup is scoped to the resolved merchant's id, so one merchant cannot refund
        // another merchant's order by number.
        PayOrder orderId = payOrderQuery.getOrderByOrderNumberOrOutTradeNo(new PayOrderNumber(commonInfo.getTrade_id()),
                new OutTradeNo(commonInfo.getOut_trade_no()), new MerchantId(openApplicationInfoDTO.getMerchantId()));
        if(orderId==null){
            throw new OrderIsNullException();
        }
        // A refund number that has already been recorded is rejected before the refund command
        // runs.
        if(payOrderQuery.searchOrderRefundThirdByOutRefundNo(new OutRefundNo(commonInfo.getOut_refund_no()))!=null){
            throw new ParameterException("退单号不是唯一,请更换后重试");
        }
        // refund_fee is converted from cents the same way as payment amounts, so 500 becomes 5.00.
        // The returned string is passed back unchanged as haipay_refund_id.
        String s = payApplication.refund(new OutRefundNo(commonInfo.getOut_refund_no()), new RefundCommand(new MerchantUserId(openApplicationInfoDTO.getMerchantUserId()),
                orderId.getId(), new Money(new BigDecimal(commonInfo.getRefund_fee().intValue()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_EVEN).doubleValue()), ""));
        HaiPayResponse jsonObject=new HaiPayResponse();
        jsonObject.setCode("0");
        jsonObject.setHaipay_refund_id(s);
        // refund_time is the server clock when the response is built, not a time reported by the
        // refund itself.
        Date date = new Date();
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        jsonObject.setRefund_time(dd.format(date));
        return jsonObject;
    }

    /**
     * Asks the payment application to refresh an order's status and then reports the stored order
     * in full.
     */
    @RequestMapping(value = "/refresh",produces = "application/json")
    @ResponseBody
    public Response refresh(HttpServletRequest httpServletRequest, @Valid RefreshCommon commonInfo, BindingResult result){
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        if(commonInfo.getOut_trade_no()==null&&commonInfo.getTrade_id()==null){
            throw new ParameterException("订单号与交易订单号中必须传一个");
        }
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(commonInfo, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        PayOrder orderId = payOrderQuery.getOrderByOrderNumberOrOutTradeNo(new PayOrderNumber(commonInfo.getTrade_id()),
                new OutTradeNo(commonInfo.getOut_trade_no()), new MerchantId(openApplicationInfoDTO.getMerchantId()));
        if(orderId==null){
            throw new OrderIsNullException();
        }

        // The refresh must come before the row is read, so that status, amounts and pay time
        // reflect it; reading first would return stale data.
        payApplication.refresh(new RefreshCommand(new MerchantUserId(openApplicationInfoDTO.getMerchantUserId()),
                orderId.getId()));
        // The raw row is fetched by the numeric id unwrapped from the order's id value object.
        AgentOrderPayWithBLOBs order = agentOrderPayMapper.selectByPrimaryKey(orderId.getId().getId());
        String tradeState = getTradeState(order.getStatus());
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //返回参数
        HaiPayResponse jsonObject=new HaiPayResponse();
        jsonObject.setCode("0");
        jsonObject.setTrade_state(tradeState);
        // Stored currency amounts go back to cents by multiplying by 100 and truncating with
        // intValue: 12.34 becomes 1234.
        jsonObject.setTotal_amount(order.getAmount().multiply(new BigDecimal(100)).intValue());
        jsonObject.setRefund_amount(order.getRefundAmount().multiply(new BigDecimal(100)).intValue());
        jsonObject.setTrade_id(order.getOrderNumber());
        // pay_time is set only when the order has one, so it is absent for unpaid orders.
        if(order.getPayTime()!=null){
            jsonObject.setPay_time(dd.format(order.getPayTime()));
        }
        jsonObject.setDiscountable_amount(order.getDiscount().multiply(new BigDecimal(100)).intValue());
        // discount_coupon is always returned as an empty string.
        jsonObject.setDiscount_coupon("");
        jsonObject.setBody(order.getBody());
        jsonObject.setDetail(order.getDetail());
        // pay_type is the order's pay entry number rendered as text, matching the "0"/"1"/"3"
        // values micropay accepts.
        jsonObject.setPay_type(String.valueOf(order.getPayEntry()));
        jsonObject.setAttach(order.getAttach());
        jsonObject.setNote(order.getNote());
        // Third-party rows are looked up by order id, and only the first row is used. Its out
        // trade number fills both out_teade_no and out_trade_no in the response; with no rows,
        // both stay unset.
        AgentOrderPayThirdCriteria agentOrderPayThirdCriteria = new AgentOrderPayThirdCriteria();
        agentOrderPayThirdCriteria.createCriteria().andOrderIdEqualTo(orderId.getId().getId());
        List<AgentOrderPayThird> agentOrderPayThirds = agentOrderPayThirdMapper.selectByExample(agentOrderPayThirdCriteria);
        if(!(agentOrderPayThirds==null||agentOrderPayThirds.size()==0)){
            AgentOrderPayThird agentOrderPayThird = agentOrderPayThirds.get(0);
            jsonObject.setOut_teade_no(agentOrderPayThird.getOutTradeNo());
            jsonObject.setOut_trade_no(agentOrderPayThird.getOutTradeNo());
        }
        return jsonObject;
    }

    /**
     * Reports an order's stored state without refreshing it, and adds the merchant's openid when
     * one exists.
     */
    @RequestMapping(value = "/query",produces = "application/json")
    @ResponseBody
    public Response query(HttpServletRequest httpServletRequest, @Valid QueryCommon commonInfo, BindingResult result)throws Exception{
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        if(commonInfo.getOut_trade_no()==null&&commonInfo.getTrade_id()==null){
            throw new ParameterException("订单号与交易订单号中必须传一个");
        }
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(commonInfo, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        PayOrder orderId = payOrderQuery.getOrderByOrderNumberOrOutTradeNo(new PayOrderNumber(commonInfo.getTrade_id()),
                new OutTradeNo(commonInfo.getOut_trade_no()), new MerchantId(openApplicationInfoDTO.getMerchantId()));
        if(orderId==null){
            throw new OrderIsNullException();
        }
        // Order details come from the query model keyed by merchant user id and order id, not from
        // the raw row that refresh reads.
        MerchantOrderPayCommonVO merchantOrderPayCommon = payOrderQuery.orderInfo(openApplicationInfoDTO.getMerchantUserId(), orderId.getId().getId());
        // The openid is looked up by the merchant id taken from the order details, not from the
        // request.
        String openid = haiPayService.getOpenid(merchantOrderPayCommon.getDto().getMerchantId());
        String tradeState = getTradeState(merchantOrderPayCommon.getDto().getStatus());
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        //返回参数
        HaiPayResponse jsonObject=new HaiPayResponse();
        jsonObject.setCode("0");
        jsonObject.setTrade_state(tradeState);
        // Amounts are converted back to cents exactly as in refresh, truncating anything below one
        // cent.
        jsonObject.setTotal_amount(merchantOrderPayCommon.getDto().getOrderAmount().multiply(new BigDecimal(100)).intValue());
        jsonObject.setRefund_amount(merchantOrderPayCommon.getDto().getRefundAmount().multiply(new BigDecimal(100)).intValue());
        AgentOrderPayThirdCriteria agentOrderPayThirdCriteria = new AgentOrderPayThirdCriteria();
        agentOrderPayThirdCriteria.createCriteria().andOrderIdEqualTo(orderId.getId().getId());
        List<AgentOrderPayThird> agentOrderPayThirds = agentOrderPayThirdMapper.selectByExample(agentOrderPayThirdCriteria);
        if(!(agentOrderPayThirds==null||agentOrderPayThirds.size()==0)){
            AgentOrderPayThird agentOrderPayThird = agentOrderPayThirds.get(0);
            jsonObject.setOut_teade_no(agentOrderPayThird.getOutTradeNo());
            jsonObject.setOut_trade_no(agentOrderPayThird.getOutTradeNo());
        }
        jsonObject.setTrade_id(merchantOrderPayCommon.getDto().getOrderNumber());
        // As in refresh, pay_time is omitted while the order is unpaid.
        if(merchantOrderPayCommon.getDto().getPayTime()!=null) {
            jsonObject.setPay_time(dd.format(merchantOrderPayCommon.getDto().getPayTime()));
        }
        jsonObject.setDiscountable_amount(merchantOrderPayCommon.getDto().getDiscountAmount().multiply(new BigDecimal(100)).intValue());
        jsonObject.setBody(merchantOrderPayCommon.getDto().getOrderBody());
        jsonObject.setDetail(merchantOrderPayCommon.getDto().getOrderDetail());
        jsonObject.setPay_type(String.valueOf(merchantOrderPayCommon.getDto().getType()));
        jsonObject.setAttach(merchantOrderPayCommon.getDto().getAttach());
        jsonObject.setNote(merchantOrderPayCommon.getDto().getNote());
        // A null or empty openid leaves the field unset rather than returning an empty value.
        if(openid!=null&&!"".equals(openid)){
            jsonObject.setOpenid(openid);
        }
        return jsonObject;
    }

    /**
     * Lists the merchant's orders for one day, given as yyyy-MM-dd, with amounts in cents.
     */
    @RequestMapping(value = "/bill-order",produces = "application/json")
    @ResponseBody
    public Response thirdPartyBill(HttpServletRequest httpServletRequest,@Valid OrderBillListApi orderBillListApi,BindingResult result){
        if(result.hasErrors()){
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(orderBillListApi, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        OrderBillListCommand orderBillListCommand=new OrderBillListCommand();
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        orderBillListCommand.setMerchantId(openApplicationInfoDTO.getMerchantId());
        // The date string goes into the command unchanged; checkTime below validates it before the
        // query runs.
        orderBillListCommand.setTime(orderBillListApi.getTime());
        String time = orderBillListCommand.getTime();
        List<OrderBillListDTO> orderBillListDTOList=null;
        //校验时间
        this.checkTime(time);
        // Any exception from the bill query is reported as a time-format error, whatever its real
        // cause.
        try {
            orderBillListDTOList = payOrderQuery.thirdPartyBill(orderBillListCommand);
        } catch (Exception e) {
            e.printStackTrace();
            throw new ParameterException("时间格式有误");
        }
        List<OrderBillList> orderBillLists=new ArrayList<>();
        // Each row is copied field by field; total and refund amounts are multiplied by 100, so
        // 12.34 becomes 1234 in the listing.
        for (OrderBillListDTO orderBillListDTO : orderBillListDTOList) {
            OrderBillList orderBillList=new OrderBillList();
            orderBillList.setAttach(orderBillListDTO.getAttach());
            orderBillList.setOpenid(orderBillListDTO.getOpenid());
            orderBillList.setOut_trade_no(orderBillListDTO.getOutTradeNo());
            orderBillList.setPay_time(orderBillListDTO.getPayTime());
            orderBillList.setPay_type(orderBillListDTO.getPayType().toString());
            orderBillList.setRefund_amount(new BigDecimal(BigDecimalUtils.mul(orderBillListDTO.getRefundAmount().doubleValue(),100D )));
            orderBillList.setRefund_number(orderBillListDTO.getRefundNumber());
            orderBillList.setTrade_id(orderBillListDTO.getTradeId());
            orderBillList.setTotal_amount(new BigDecimal(BigDecimalUtils.mul(orderBillListDTO.getTotalAmount().doubleValue(),100D ) )  );
            orderBillList.setTrade_state(orderBillListDTO.getTradeState().toString());
            orderBillList.setNote(orderBillListDTO.getNote());
            orderBillLists.add(orderBillList);
        }
        OrderBillApiDto orderBillApiDto=new OrderBillApiDto();
        orderBillApiDto.setOrder_lists(orderBillLists);
        orderBillApiDto.setCode("0");
        return orderBillApiDto;
    }
    /**
     * Lists the refunds recorded against one order, identified by out_trade_no or trade_id within
     * the resolved merchant.
     */
    @RequestMapping(value = "/bill-refund",produces = "application/json")
    @ResponseBody
    public Response refundInfo(HttpServletRequest httpServletRequest, @Valid RefundBillListApi refundBillListApi, BindingResult result) {

        if (result.hasErrors()) {
            throw new ParameterException(result.getAllErrors().get(0).getDefaultMessage());
        }
        this.checkRequest(httpServletRequest);
        //提取公共信息
        HaiPayCommon haiPayCommon=new HaiPayCommon();
        BeanUtils.copyProperties(refundBillListApi, haiPayCommon);
        this.checkOrgId(haiPayCommon);
        //查询商户是否存在
        OpenApplicationUserInfoDTO openApplicationInfoDTO = applicationQuery.fromOpenApplicationUserInfo(new OpenApplicationUserInfoCondition(haiPayCommon.getAppid(),
                haiPayCommon.getOrg_id(), haiPayCommon.getMerchant_no(), haiPayCommon.getOut_merchant_no(), haiPayCommon.getOpenid()));
        RefundInfoCommand refundInfoCommand = new RefundInfoCommand();
        refundInfoCommand.setMerchantId(openApplicationInfoDTO.getMerchantId());
        refundInfoCommand.setOutTradeNo(refundBillListApi.getOut_trade_no());
        refundInfoCommand.setTradeId(refundBillListApi.getTrade_id());
        // Unlike the other endpoints, the identifier check runs after the merchant lookup, on the
        // values copied into the command.
        if(refundInfoCommand.getOutTradeNo() == null && refundInfoCommand.getTradeId() == null){
            throw new ParameterException("订单号与交易订单号中必须存在一个");
        }
        List<RefundInfoDTO> refundInfoDTOS = payOrderQuery.refundInfo(refundInfoCommand);
        List<RefundInfoList> orderBillLists = new ArrayList<>();
        // Each refund row is mapped to the response shape, with the refund amount multiplied by
        // 100 into cents.
        for (RefundInfoDTO refundInfoDTO : refundInfoDTOS) {
            RefundInfoList refundInfoList = new RefundInfoList();
            refundInfoList.setOut_refund_no(refundInfoDTO.getOutRefundNo());
            refundInfoList.setRefund_amount(new BigDecimal(BigDecimalUtils.mul(refundInfoDTO.getRefundAmount().doubleValue(),100D)));
            refundInfoList.setRefund_status(refundInfoDTO.getRefundStatus().toString());
            refundInfoList.setRefund_time(refundInfoDTO.getRefundTime());
            refundInfoList.setTrade_refund_id(refundInfoDTO.getTradeRefundId());
            orderBillLists.add(refundInfoList);
        }
        RefundInfoApiDto refundInfoApiDto = new RefundInfoApiDto();
        refundInfoApiDto.setRefund_lists(orderBillLists);
        refundInfoApiDto.setCode("0");
        return refundInfoApiDto;
    }

    /**
     * When org_id is given, at least one of merchant_no or out_merchant_no must also be present;
     * without org_id, nothing is checked here.
     */
    private void checkOrgId(HaiPayCommon commonInfo){
        if(Objects.nonNull(commonInfo.getOrg_id())&&Objects.isNull(commonInfo.getOut_merchant_no())&&Objects.isNull(commonInfo.getMerchant_no())){
            throw new ParameterException("商户号和外部商户号特殊选填二选一");
        }
    }

    /**
     * Accepts only a date strictly before today, and accepts yesterday only from noon onward. All
     * three dates are compared as midnight timestamps in the server's time zone.
     */
    private void checkTime(String time) {
        if("".equals(time)){
            throw new ParameterException("时间不能为空字符串");
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date yesterday = DateUtils.getYesterday();
        long yesterdayTimeAll = 0L;
        long timeAll = 0L;
        long nowDay = 0L;
        try {
            // Formatting and re-parsing yesterday and today drops their time of day, so they
            // compare equal to a parsed yyyy-MM-dd date for the same day.
            yesterdayTimeAll = simpleDateFormat.parse(simpleDateFormat.format(yesterday)).getTime();
            timeAll = simpleDateFormat.parse(time).getTime();
            nowDay = simpleDateFormat.parse(simpleDateFormat.format(new Date())).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            throw new ParameterException("时间格式有误");
        }
        // The hour uses the 24-hour HH pattern. For example, at 10:00 on day D a request for D-1
        // fails here, while at 13:00 it passes, and D-2 always passes.
        String format = new SimpleDateFormat("HH").format(new Date());
        if(timeAll==yesterdayTimeAll&&Integer.parseInt(format)<12) {
            throw new TimeNotToException();
        }
        // Today or any later date fails: a request on day D for D or D+1 throws
        // TimeMoreThanException.
        if(timeAll>=nowDay){
            throw new TimeMoreThanException();
        }
    }

    /**
     * Maps an internal status byte to an API trade state. Codes 0, 1, 3, 5 and 6 keep their
     * number, while 4 becomes "2" and 2 becomes "4". Null or any other code yields null.
     */
    private String getTradeState(Byte status){
        if(status==null){
            return null;
        }
        String tradeState=null;
        if(status.equals((byte)0)){
            tradeState="0";
        }else if(status.equals((byte)1)){
            tradeState="1";
        }else if(status.equals((byte)4)){
            tradeState="2";
        }else if(status.equals((byte)3)){
            tradeState="3";
        }else if(status.equals((byte)2)){
            tradeState="4";
        }
        else if(status.equals((byte)5)){
            tradeState="5";
        }else if(status.equals((byte)6)){
            tradeState="6";
        }
        return tradeState;
    }
}
