/*
 * Handles face-recognition payments: looking up merchant auth info, charging a customer right
 * away, or pre-creating an order that waits for payment. facepay turns a FacePayCommand into a
 * ScanPayCommand, runs it through PayApplication.scanPay, passes the result to member handling,
 * and returns it as a FacepayDTO. prepay instead pre-creates a WXPAY order and records a face-pay
 * entry in WAIT status that points at the new order. Both paths map the raw terminal code through
 * getPayTerminal, and facepay also picks its channel through getPayEntry, which can change the
 * command's payType while doing so.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.member.mvc.service.MemberPayService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AdvertisingInfoCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FacePayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FacePaySaveCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.FacepayDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PrepayDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.AuthInfoResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.service.AuthInfoDomainService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.service.FacePayOrderInfoService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.query.OrderBasicInfoQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FacePaymentApplication {

    private static final Logger log = LoggerFactory.getLogger(FacePaymentApplication.class);

    @Autowired
    private AuthInfoDomainService authInfoDomainService;

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private FacePayOrderInfoService facePayOrderInfoService;

    @Autowired
    private OrderBasicInfoQuery orderBasicInfoQuery;

    @Autowired
    private MemberPayService memberPayService;

    /**
     * Code type that marks the auth code as a face code; getPayEntry compares it against
     * command.getCodeType().
     */
    private static String FACE_CODE_TYPE = "F";


    /**
     * Passes the command straight to the domain service, with no checks or changes here.
     */
    public AuthInfoResult getAuthInfo(AdvertisingInfoCommand command) {
        return authInfoDomainService.getMerchantAuthInfo(command);
    }

    public FacepayDTO facepay(FacePayCommand command) {
        Long payOrderId = null;
        FacepayDTO dto;
        // Java evaluates arguments left to right, so getPayEntry(command) runs before
        // command.getPayType() is read. A payType that getPayEntry switches to FACE_PAY is
        // therefore the one passed on. realPayAmount is converted to a double for Money, so it
        // must not be null. A null order number stays null instead of being wrapped.
        ScanPayCommand scanPayCommand = new ScanPayCommand(new MerchantUserId(command.getMerchantUserId()),command.getAuthCode(),new Money(command.getRealPayAmount().doubleValue()), new Good("","",""),getPayEntry(command),
                command.getPayType(),getPayTerminal(command.getPayTerminal()),command.getAttach(),"",command.getSearchIndex(),command.getOpenid(),command.getFaceCode(),
                command.getOrderNumber()==null?null:new PayOrderNumber(command.getOrderNumber()),command.getFtoken());
        OrderPayResult orderPayResult = payApplication.scanPay(scanPayCommand);
        payOrderId = orderPayResult.getId();
        // 会员相关
        memberPayService.postScanPay(orderPayResult, scanPayCommand, null);
        // amount is the amount the caller asked for, while realPayAmount is the amount the pay
        // result reports, so the two can differ.
        dto = FacepayDTO.builder()
                .orderId(payOrderId)
                .orderNumber(orderPayResult.getOrderNumber())
                .amount(command.getAmount())
                .realPayAmount(orderPayResult.getRealPayAmount())
                .build();
        // Runs after the builder, so any properties it copies from the pay result land on the DTO
        // that was already filled in.
        BeanUtils.convertBean(orderPayResult, dto);
        return dto;
    }

    /**
     * Picks the channel, and may change command.payType as a side effect. FACE_PAY and code type
     * "F" keep WXPAY, and any other type looks the entry up from the auth code. A non-blank ftoken
     * overrides both with ALIPAY.
     */
    private PayEntry getPayEntry(FacePayCommand command) {
        PayEntry payEntry = PayEntry.WXPAY;
        // Example: payType FACE_PAY, or code type "F", skips the lookup and keeps WXPAY. Any other
        // payType with any other code type asks orderBasicInfoQuery which channel the auth code
        // belongs to.
        if(command.getPayType() != PayType.FACE_PAY && !FACE_CODE_TYPE.equals(command.getCodeType())){
            payEntry = PayEntry.getPayEntry(orderBasicInfoQuery.getPayType(command.getAuthCode()));
        }
        // A face code ("F") is paid as FACE_PAY from here on.
        if(FACE_CODE_TYPE.equals(command.getCodeType())){
            command.setPayType(PayType.FACE_PAY);
        }

        // Checked last, so a non-blank ftoken replaces both the default and the looked-up entry.
        if (StringUtils.isNotBlank(command.getFtoken())) {
            payEntry = PayEntry.ALIPAY;
        }

        return payEntry;
    }

    /**
     * The channel is fixed to WXPAY and the second Money is 0. A null storeId becomes 0, which
     * matches the value facePaySaveCommand stores.
     */
    public PrepayDTO prepay(FacePayCommand command) {
        ProcreateResult precreateResult = payApplication.precreate(new ProcreateCommand(new MerchantId(command.getMerchantId()),
                new StoreId(command.getStoreId() == null ? 0 : command.getStoreId()),
                new MerchantUserId(command.getMerchantUserId()),
                getPayTerminal(command.getPayTerminal()),
                PayEntry.WXPAY,
                command.getPayType(),
                new Money(command.getRealPayAmount().doubleValue()),
                new Money(0d),
                new Good("",""),command.getAttach(),null,"",0l,null));
        // Saved only after precreate returns, so the record carries the new order id; if precreate
        // throws, nothing is saved.
        facePayOrderInfoService.saveFacePayOrderInfo(facePaySaveCommand(null,precreateResult.getOrderId(),command,FacePayOrderEnum.WAIT));

        return PrepayDTO.builder()
                .orderId(precreateResult.getOrderId())
                .orderNumber(precreateResult.getOrderNumber())
                .build();
    }

    /**
     * payType is read through .value, so command.getPayType() must be set before this is called. A
     * null storeId is stored as 0.
     */
    private FacePaySaveCommand facePaySaveCommand(Long faceOrderId,Long payOrderId,FacePayCommand command,FacePayOrderEnum status){
        return FacePaySaveCommand.builder()
                .id(faceOrderId)
                .orderId(payOrderId)
                .storeId(command.getStoreId() == null?0:command.getStoreId())
                .openid(command.getOpenid())
                .faceCode(command.getFaceCode())
                .merchantId(command.getMerchantId())
                .facilityNumber(command.getDeviceId())
                .orderAmount(command.getAmount())
                .payType(command.getPayType().value)
                .payAmount(command.getRealPayAmount())
                .orderNumber(command.getOrderNumber())
                .orderStatus(status).build();
    }

    /**
     * Example: null or 0 gives FROG_TERMINAL. A code that maps to one of the four listed terminals
     * returns that terminal. An unknown code (lookup gives null), or any other terminal, ends in a
     * BaseException with an empty code.
     */
    private PayTerminal getPayTerminal(Integer terminal) {
        if (terminal == null || terminal == 0) {
            return PayTerminal.FROG_TERMINAL;
        }
        PayTerminal payTerminal = PayTerminal.getPayTerminal(terminal);
        if (payTerminal != null) {
            if (payTerminal == PayTerminal.SELF_HELP_TERMINAL || payTerminal == PayTerminal.FROG_TERMINAL ||
                    payTerminal == PayTerminal.DRAGONFLY_TERMINAL || payTerminal == PayTerminal.DOUBLE_SCREEN_TERMINAL) {
                return payTerminal;
            }
        }
        throw new BaseException("", "不支持的支付终端");
    }
}
