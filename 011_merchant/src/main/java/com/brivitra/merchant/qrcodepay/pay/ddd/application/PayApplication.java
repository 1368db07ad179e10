package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.BestPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.CheckPayChannelCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ChinaumsRefreshPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LacaraRefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalaPolyCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.LakalapolyCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MBestPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankCreateOrderCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.MyBankPayCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ReverseCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.TunionCallbackCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.WxMicroPayConfirmCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CheckPayChannelResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ChinaumsPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.CreateOrderResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.LacaraPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PayOrderMQDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.AliMicroPayFirstReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.AliMicroPaySecondReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.AliMicroPayThirdReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.BestPayCommitReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.BestPayCommitRequest;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.BestPayCommitSecondReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.ConfirmBestPayRefundReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.LacaraRefundCallbackReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.OrderCallBackReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.PrecreateReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.RefundSecondReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.ScanPayReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.WxAppletPayReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.WxAppletPayReqSecondReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.WxMicroPayReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.WxMicroPaySecondReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.request.WxMicroPayThirdReq;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.WxMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliMicroPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.BestPayResult;
import com.brivitra.statisticsquery.web.controller.command.SyncOrderDataCommand;

import java.util.concurrent.ConcurrentHashMap;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 扫码支付相关接口
 */
@RestController
@RequestMapping("/qrcode-payapplication")
public interface PayApplication {

    /**
     * Scanpay OrderPayResult.
     *
     * @param scanPayCommand ScanPayCommand
     * @return OrderPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/scan-pay", method = RequestMethod.POST)
    OrderPayResult scanPay(ScanPayCommand scanPayCommand) throws BaseException;

    /**
     * Scanpay OrderPayResult.
     *
     * @param scanPayReq ScanPayReq
     * @return OrderPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/scan-pay-next", method = RequestMethod.POST)
    OrderPayResult scanPay(ScanPayReq scanPayReq) throws BaseException;

    /**
     * 支付宝条码支付first
     *
     * @param aliMicroPaySecondReq AliMicroPaySecondReq
     * @return AliMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/ali-micro-pay-first", method = RequestMethod.POST)
    AliMicroPayResult aliMicroPay(AliMicroPaySecondReq aliMicroPaySecondReq) throws BaseException;

    /**
     * 支付宝条码支付second
     *
     * @param aliMicroPayFirstReq AliMicroPayFirstReq
     * @return AliMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/ali-micro-pay-second", method = RequestMethod.POST)
    AliMicroPayResult aliMicroPay(AliMicroPayFirstReq aliMicroPayFirstReq) throws BaseException;


    /**
     * 支付宝条码支付third(慎改!!!)
     *
     * @param aliMicroPayThirdReq AliMicroPayThirdReq
     * @return AliMicroPayResult
     */
    @RequestMapping(value = "/ali-micro-pay-third", method = RequestMethod.POST)
    AliMicroPayResult aliMicroPay(AliMicroPayThirdReq aliMicroPayThirdReq);

    /**
     * 确认支付宝扫码
     * @param command AliMicroPayConfirmCommand
     * @return string
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/confirm-ali-micro-pay", method = RequestMethod.POST)
    String confirmAliMicroPay(AliMicroPayConfirmCommand command) throws BaseException;


    /**
     * 微信扫码 first
     * @param wxMicroPayReq WxMicroPayReq
     * @return WxMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/wx-micro-pay", method = RequestMethod.POST)
    WxMicroPayResult wxMicroPay(WxMicroPayReq wxMicroPayReq) throws BaseException;

    /**
     * 微信扫码 second
     * @param wxMicroPaySecondReq WxMicroPaySecondReq
     * @return WxMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/wx-micro-pay-second", method = RequestMethod.POST)
    WxMicroPayResult wxMicroPay(WxMicroPaySecondReq wxMicroPaySecondReq) throws BaseException;

    /**
     * 微信扫码 third(慎改!!!)
     * @param wxMicroPayThirdReq WxMicroPayThirdReq
     * @return WxMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/wx-micro-pay-Third", method = RequestMethod.POST)
    WxMicroPayResult wxMicroPay(WxMicroPayThirdReq wxMicroPayThirdReq) throws BaseException;

    /**
     * 微信小程序支付 fourth
     * @param wxAppletPayReq WxAppletPayReq
     * @return WxMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/wx-micro-pay-fourth", method = RequestMethod.POST)
    WxMicroPayResult wxAppletPay(WxAppletPayReq wxAppletPayReq) throws BaseException;

    /**
     * 微信小程序支付 fifth
     * @param wxAppletPayReq WxAppletPayReqSecondReq
     * @return WxMicroPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/wx-micro-pay-fifth", method = RequestMethod.POST)
    WxMicroPayResult wxAppletPay(WxAppletPayReqSecondReq wxAppletPayReq) throws BaseException;


    /**
     * 确认微信扫码
     * @param command WxMicroPayConfirmCommand
     * @return string
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/confirm-wx-micro-pay", method = RequestMethod.POST)
    String confirmWxMicroPay(WxMicroPayConfirmCommand command) throws BaseException;


    /**
     * 拉卡拉扫码 预下单
     * @param lacaraPayCommand LacaraPayCommand
     * @return LacaraPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/lacara-pay", method = RequestMethod.POST)
    LacaraPayResult lacaraPay(LacaraPayCommand lacaraPayCommand) throws BaseException;

    /**
     * Chinaumspay ChinaumsPayResult.
     *
     * @param chinaumsPayCommand ChinaumsPayCommand
     * @return ChinaumsPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/chinaums-pay-result", method = RequestMethod.POST)
    ChinaumsPayResult chinaumsPay(ChinaumsPayCommand chinaumsPayCommand) throws BaseException;

    /**
     * Chinaums Refresh Pay OrderPayResult.
     *
     * @param chinaumsRefreshPayCommand ChinaumsRefreshPayCommand
     * @return OrderPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/chinaums-refresh-pay", method = RequestMethod.POST)
    OrderPayResult chinaumsRefreshPay(ChinaumsRefreshPayCommand chinaumsRefreshPayCommand) throws BaseException;

    /**
     * 拉卡拉扫码 确认支付
     * @param lacaraPayConfirmCommand LacaraPayConfirmCommand
     * @return OrderPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/confirm-lacara-pay", method = RequestMethod.POST)
    OrderPayResult confirmLacaraPay(LacaraPayConfirmCommand lacaraPayConfirmCommand) throws BaseException;


    /**
     * 天约付...付款
     * @param bestPayCommitReq BestPayCommitReq
     * @return BestPayResult
     */
    @RequestMapping(value = "/best-pay-commitfir", method = RequestMethod.POST)
    BestPayResult bestPayCommit(BestPayCommitReq bestPayCommitReq);
    /**
     * 天约付...付款
     * @param bestPayCommitRequest BestPayCommitRequest
     * @return BestPayResult
     */
    @RequestMapping(value = "/best-pay-commitsecond", method = RequestMethod.POST)
    BestPayResult bestPayCommit(BestPayCommitRequest bestPayCommitRequest);
    /**
     * 天约付...付款
     * @param bestPayCommitReq BestPayCommitSecondReq
     * @return BestPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/best-pay-committhird", method = RequestMethod.POST)
    BestPayResult bestPayCommit(BestPayCommitSecondReq bestPayCommitReq) throws BaseException;

    /**
     * 天约付...退款
     * @param refundCommand refundCommand
     * @return string
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/refundfirst", method = RequestMethod.POST)
    String refund(RefundCommand refundCommand) throws BaseException;
    /**
     * 天约付...退款
     * @param refundSecondReq refundSecondReq
     * @return string
     */
    @RequestMapping(value = "/refundsecond", method = RequestMethod.POST)
    String refund(RefundSecondReq refundSecondReq);
    /**
     * 支付宝、微信刷新验证
     * @param refreshCommand RefreshCommand
     * @return OrderPayResult
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/refresh", method = RequestMethod.POST)
    OrderPayResult refresh(RefreshCommand refreshCommand) throws BaseException;

    /**
     * 通过微信公众号 向微信小程序 传值!!!
     * @param precreateReq PrecreateReq
     * @return ProcreateResult
     */
    @RequestMapping(value = "/precreate", method = RequestMethod.POST)
    ProcreateResult precreate(PrecreateReq precreateReq);

    /**
     * 接收拉卡拉返回信息
     * @param lakalapolyCallbackCommand LakalapolyCallbackCommand
     * @return string
     */
    @RequestMapping(value = "/lakala-order-callback", method = RequestMethod.POST)
    String lakalaOrderCallback(LakalapolyCallbackCommand lakalapolyCallbackCommand);

    /**
     * 拉卡拉 创建order
     * @param lakalaPolyCreateOrderCommand LakalaPolyCreateOrderCommand
     * @return CreateOrderResult
     */
    @RequestMapping(value = "/lakala-poly-create-order", method = RequestMethod.POST)
    CreateOrderResult lakalaPolyCreateOrder(LakalaPolyCreateOrderCommand lakalaPolyCreateOrderCommand);

    /**
     * MyBankCreateOrderCommand 创建order
     * @param myBankCreateOrderCommand MyBankCreateOrderCommand
     * @return CreateOrderResult
     */
    @RequestMapping(value = "/mybank-create-order", method = RequestMethod.POST)
    CreateOrderResult myBankCreateOrder(MyBankCreateOrderCommand myBankCreateOrderCommand);

    /**
     * MyBank 直接支付回调
     * @param callbackContent String
     * @return String
     */
    @RequestMapping(value = "/mybank/direct/callback", method = RequestMethod.POST)
    String myBankDirectCallback(String callbackContent);

    /**
     * 网商银行回调
     * @param myBankPayCallbackCommand MyBankPayCallbackCommand
     * @return String
     */
    @RequestMapping(value = "/mybank-callback", method = RequestMethod.POST)
    String myBankCallback(MyBankPayCallbackCommand myBankPayCallbackCommand);

    /**
     * 确认 天约付 支付
     * @param bestPayConfirmCommand BestPayConfirmCommand
     * @return String
     */
    @RequestMapping(value = "/confirm-best-pay", method = RequestMethod.POST)
    String confirmBestPay(BestPayConfirmCommand bestPayConfirmCommand);

    /**
     * 确认 天约付 退款
     * @param confirmBestPayRefundReq ConfirmBestPayRefundReq
     * @return String
     */
    @RequestMapping(value = "/confirm-best-pay-refund", method = RequestMethod.POST)
    String confirmBestPayRefund(ConfirmBestPayRefundReq confirmBestPayRefundReq);


    /**
     * 天约付三大回调 支付/退款/账单
     * @param bestPayCallbackCommand BestPayCallbackCommand
     * @return String
     */
    @RequestMapping(value = "/bestpay-three-callback", method = RequestMethod.POST)
    String bestpayThreeCallback(BestPayCallbackCommand bestPayCallbackCommand);


    /**
     * 天约付主扫回调
     * @param mbestPayCallbackCommand MBestPayCallbackCommand
     * @return String
     */
    @RequestMapping(value = "/mbestpay-callback", method = RequestMethod.POST)
    String mbestpayCallback(MBestPayCallbackCommand mbestPayCallbackCommand);


    /**
     * 闪付回调
     * @param callbackCommand TunionCallbackCommand
     * @return String
     */
    @RequestMapping(value = "/tunion-callback", method = RequestMethod.POST)
    String tunionCallback(TunionCallbackCommand callbackCommand);

    /**
     * 提交退款申请
     * @param lacaraRefundCommand LacaraRefundCommand
     * @return ConcurrentHashMap
     */
    @RequestMapping(value = "/lacara-refund", method = RequestMethod.POST)
    ConcurrentHashMap lacaraRefund(LacaraRefundCommand lacaraRefundCommand);

    /**
     * 退款回调
     * @param lacaraRefundCallbackReq LacaraRefundCallbackReq
     * @return ConcurrentHashMap
     */
    @RequestMapping(value = "/lacara-refund-callback", method = RequestMethod.POST)
    ConcurrentHashMap lacaraRefundCallback(LacaraRefundCallbackReq lacaraRefundCallbackReq);

    /**
     * 提交撤销申请
     * @param reverseCommand ReverseCommand
     * @return String
     * @throws BaseException BaseException
     */
    @RequestMapping(value = "/reverse", method = RequestMethod.POST)
    String reverse(ReverseCommand reverseCommand) throws BaseException;

    /**
     * 检查支付渠道是否支持支付
     * @param command CheckPayChannelCommand
     * @return CheckPayChannelResult
     */
    @RequestMapping(value = "/check-pay-channel", method = RequestMethod.POST)
    CheckPayChannelResult checkPayChannel(CheckPayChannelCommand command);

    @RequestMapping(value = "/order-call-back", method = RequestMethod.POST)
    void orderCallBack(@RequestBody OrderCallBackReq orderCallBackReq);

    /**
     * The body is bound to SyncOrderDataCommand, a type from the statisticsquery package rather
     * than this module's command package. Renaming or retyping its fields changes the JSON this
     * endpoint accepts, even though nothing in this interface changes. Like the other body-bound
     * endpoints here, a missing body is rejected and success returns nothing.
     */
    @RequestMapping(value = "/sync-order-es", method = RequestMethod.POST)
    void syncOrderEs(@RequestBody SyncOrderDataCommand command);

    /**
     * This endpoint and send-third take the same PayOrderMQDTO body, so one payload shape serves
     * both, and a field added for one is also parsed by the other. This one returns void, so the
     * caller gets an empty response on success and learns of failure only through the status code.
     */
    @RequestMapping(value = "/send-yun", method = RequestMethod.POST)
    void sendYun(@RequestBody PayOrderMQDTO message);

    /**
     * This is the only body-bound endpoint here that reports an outcome. The boolean is written as
     * a bare JSON true or false, so callers must read the response body, not just the status, to
     * tell the two results apart. Changing the return type changes that body format for every
     * caller.
     */
    @RequestMapping(value = "/send-third", method = RequestMethod.POST)
    boolean sendThird(@RequestBody PayOrderMQDTO message);

}
