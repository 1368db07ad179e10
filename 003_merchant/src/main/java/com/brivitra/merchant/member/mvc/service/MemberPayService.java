/*
 * Handles member-card payments and recharges taken at a merchant terminal, then publishes pay and
 * refund events. memberCardScanPay looks up the member in Redis by the payment code, charges
 * through the member-card PayService and maps the outcome to an OrderPayResult. memberCardRecharge
 * stores a pending recharge order, charges through payApplication.scanPay, and when status is 1
 * marks the order paid, fills in gift and balance data and calls postPay. postScanPay finishes an
 * existing member order after an external scan payment. postPay and postRefund publish Spring
 * events unless the per-thread MARK flag has been set to 0 through markNoNeedSendMsg and not yet
 * cleared by finish.
 */
package com.brivitra.merchant.member.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.business.basic.dao.model.InMember;
import com.brivitra.member.business.basic.ddd.dal.dto.OperatorDTO;
import com.brivitra.member.business.basic.ddd.dal.mapper.MerchantUserInfoDalMapper;
import com.brivitra.member.business.basic.ddd.domain.model.MbrAccount;
import com.brivitra.member.business.basic.ddd.domain.model.MbrAccountRepository;
import com.brivitra.member.business.basic.ddd.domain.model.Member;
import com.brivitra.member.business.basic.ddd.domain.model.MemberId;
import com.brivitra.member.business.basic.ddd.domain.model.MemberRepository;
import com.brivitra.member.business.common.enums.PayEntryEnum;
import com.brivitra.member.business.common.enums.PayTerminalEnum;
import com.brivitra.member.business.common.enums.PayTypeEnum;
import com.brivitra.member.business.coupon.ddd.dal.dto.MbrCouponDetail;
import com.brivitra.member.business.coupon.ddd.query.MbrCouponQuery;
import com.brivitra.member.business.score.ddd.domain.model.MbrScoreGrandTotalRule;
import com.brivitra.member.business.score.ddd.domain.repository.MbrScoreGrandTotalRuleRepository;
import com.brivitra.member.business.stored.dal.mapper.MbrOrder2DalMapper;
import com.brivitra.member.business.stored.dao.model.InMbrOrder;
import com.brivitra.member.business.stored.dao.model.InMbrRechargeRule;
import com.brivitra.member.business.stored.ddd.domain.model.MbrGiftType;
import com.brivitra.member.business.stored.ddd.domain.model.MbrOrderStatus;
import com.brivitra.member.business.stored.mvc.service.AbstractPayService;
import com.brivitra.member.business.stored.mvc.service.PayContext;
import com.brivitra.member.business.stored.mvc.service.PayService;
import com.brivitra.member.business.stored.mvc.service.PayServiceFactory;
import com.brivitra.member.business.stored.mvc.service.PreResult;
import com.brivitra.member.business.stored.mvc.service.RechargeContext;
import com.brivitra.member.business.stored.mvc.service.RefundContext;
import com.brivitra.member.business.stored.mvc.service.command.PayCommand;
import com.brivitra.member.business.stored.mvc.service.command.RechargeCommand;
import com.brivitra.member.business.stored.mvc.service.dto.MbrOrderDTO;
import com.brivitra.member.business.stored.mvc.service.dto.PayResultDTO;
import com.brivitra.member.business.stored.mvc.service.dto.RechargeResultDTO;
import com.brivitra.member.business.stored.mvc.service.dto.RefundResultDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class MemberPayService {

    // 0: 不发布支付/退款事件, 1: 发布
    private static final ThreadLocal<Integer> MARK = InheritableThreadLocal.withInitial(() -> 1);

    /**
     * Sets the current thread's MARK to 0, so postPay and postRefund return early without
     * publishing on this thread until finish runs. MARK starts at 1 for each thread.
     */
    public static void markNoNeedSendMsg(){
        MARK.set(0);
    }

    /**
     * Removes this thread's value so the next MARK.get() returns the initial 1 again. Call it
     * after markNoNeedSendMsg, for example in a finally block, because a pooled thread would
     * otherwise keep 0 and silently skip events for later requests.
     */
    public static void finish(){
        MARK.remove();
    }


    @Autowired
    private PayApplication payApplication;
    @Autowired
    private MbrCouponQuery mbrCouponQuery;
    /**
     * Raw template read in memberCardScanPay; each key is an upper-cased payment code and each
     * value is the member id as a string.
     */
    @Autowired
    private RedisTemplate redisTemplate;
    @Autowired
    private PayServiceFactory payServiceFactory;
    @Autowired
    private MerchantUserInfoDalMapper merchantUserInfoDalMapper;
    @Autowired
    private MbrOrder2DalMapper mbrOrder2DalMapper;
    @Autowired
    private MemberRepository memberRepository;
    @Autowired
    private MbrAccountRepository mbrAccountRepository;
    @Autowired
    private MbrScoreGrandTotalRuleRepository mbrScoreGrandTotalRuleRepository;

    /**
     * Used only by postPay and postRefund, which publish plain objects rather than
     * ApplicationEvent subclasses.
     */
    @Autowired
    protected ApplicationEventPublisher applicationEventPublisher;



    /*
     *会员卡付款码扫码支付
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public OrderPayResult memberCardScanPay(String authcode,BigDecimal amount,PayTerminal payTerminal,Long merchantUserId){
        // 操作人信息
        List<OperatorDTO> operatorDTOS = merchantUserInfoDalMapper.selectOperatorList(Arrays.asList(merchantUserId));
        // The operator list is queried for a single id, so the first element is the operator. An
        // unknown merchantUserId gives an empty list, and get(0) then throws before any payment is
        // attempted.
        OperatorDTO operator = operatorDTOS.get(0);
        // The code is upper-cased before the lookup, so "ab12" and "AB12" resolve to the same
        // stored member id.
        String mbrIdStr = (String)redisTemplate.opsForValue().get(authcode.toUpperCase());
        // A missing key returns null, and isBlank treats null the same as an empty or blank value.
        if (StringUtils.isBlank(mbrIdStr)) {
            throw new BaseException("","无效的会员付款码");
        }
        // A stored value that is not numeric makes Long.valueOf throw NumberFormatException.
        Long mbrId = Long.valueOf(mbrIdStr);
        // The fixed entry selects the member-card implementation from the factory below. The same
        // entry is sent in the command.
        PayEntryEnum payEntry = PayEntryEnum.MSCARDPAY;
        PayCommand payCommand = PayCommand.builder()
                .amount(amount)
                .mbrId(mbrId)
                .payTerminal(PayTerminalEnum.of( payTerminal.code ))
                .payCode(authcode)
                .payEntry(payEntry)
                .payType(PayTypeEnum.SCAN_PAY)
                .merchantId(operator.getMerchantId())
                .merchantUserId(operator.getMerchantUserId())
                .storeId(operator.getStoreId())
                .storeUserId(operator.getStoreUserId())
                .build();
        PayService payService = payServiceFactory.getPayService(payEntry);
        PayResultDTO payResult = payService.pay(payCommand);
        // A failed charge ends the method with an exception, so the caller never receives a
        // partial OrderPayResult.
        if(!payResult.isPaySuccess()){
            throw new BaseException("","支付失败");
        }
        OrderPayResult result = new OrderPayResult();
        result.setId(payResult.getOrderId());
        result.setOrderNumber(payResult.getOrderNumber());
        result.setStoreId(operator.getStoreId());
        result.setStoreUserId(operator.getStoreUserId());
        result.setMerchantId(operator.getMerchantId());
        result.setMerchantUserId(operator.getMerchantUserId());
        result.setRealname(operator.getRealname());
        result.setStoreName(operator.getStoreName());
        result.setMerchantName(operator.getMerchantName());
        result.setOrderAmount(payResult.getTotalAmount());
        result.setDiscountAmount(payResult.getDiscountAmount());
        result.setRealPayAmount(payResult.getRealPayAmount());
        // Paid-in and real-pay amounts are both set to the same value from the pay result.
        result.setPaidInAmount(payResult.getRealPayAmount());
        result.setPayTime(payResult.getPayTime());
        // The terminal code is narrowed to a byte, so the stored channel is the same code the
        // command was built from.
        result.setChannel((byte)payTerminal.code);
        result.setPayWay((byte)PayType.SCAN_PAY.value);
        result.setType((byte)PayEntry.MSCARDPAY.value);
        result.setPayChannel((byte) 15);
        // A pay-result status of 0 is reported as 1, and any other status passes through
        // unchanged. For example, 0 gives 1 and 2 stays 2.
        result.setStatus(payResult.getStatus() == (byte)0? 1 :payResult.getStatus());
        result.setStatusText("支付成功");
        result.setIsMember(true);
        result.setScore(payResult.getScore());
        result.setMemberMobile(payResult.getMobile());
        // The post-trade score and balance come straight from the pay service, so the response
        // shows the member's account after this payment.
        result.setAvailableScore(payResult.getPostTradeScore());
        result.setAvailableAmount(payResult.getPostTradeBalance());
        return result;
    }

    /**
     * 扫码支付充值
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public OrderPayResult memberCardRecharge(BigDecimal amount, Long memberId, Long ruleId, ScanPayCommand command){
        // 操作人信息
        List<OperatorDTO> operatorDTOS = merchantUserInfoDalMapper.selectOperatorList(Arrays.asList(command.getMerchantUserId().getId()));
        // The operator is resolved from the command's merchant user id, under the same rule as in
        // memberCardScanPay.
        OperatorDTO operator = operatorDTOS.get(0);
        PayTerminal payTerminal = command.getPayTerminal();
        String authCode = command.getAuthCode();
        // The entry is inferred from the payment code itself, and it chooses which PayService
        // handles the recharge below.
        PayEntryEnum payEntry = PayEntryEnum.autoDistinguishToScanPay(authCode);
        RechargeCommand rechargeCommand = RechargeCommand.builder()
                .mbrId(memberId)
                .merchantId(operator.getMerchantId())
                .merchantUserId(operator.getMerchantUserId())
                .storeId(operator.getStoreId())
                .storeUserId(operator.getStoreUserId())
                .payCode(authCode)
                .payEntry(payEntry)
                .payTerminal(PayTerminalEnum.of( payTerminal.code ))
                .payType(PayTypeEnum.SCAN_PAY)
                .rechargeRuleId(ruleId)
                .customRechargeAmount(amount)
                .build();
        PayService payService = payServiceFactory.getPayService( payEntry );
        // The cast requires the factory to return an AbstractPayService subclass, because
        // preRecharge and preRechargeResult are declared there. Any other implementation throws
        // ClassCastException.
        AbstractPayService abstractPayService = (AbstractPayService)payService;
        // The returned context holds the member and the rule used below, and it builds the new
        // order.
        RechargeContext rechargeContext = abstractPayService.preRecharge(rechargeCommand);
        //获取充值的会员信息
        InMember member = rechargeContext.getMember();
        //创建会员充值订单 待支付
        MbrOrderDTO mbrOrderDTO = rechargeContext.createNewOrder();
        // The order is inserted as pending before any money is charged, so a record exists even if
        // the external payment fails or stays pending.
        InMbrOrder inMbrOrder = mbrOrderDTO.convert();
        mbrOrder2DalMapper.insertSelective(inMbrOrder);
        // The generated key is copied back so that the later update and the events refer to the
        // inserted row.
        mbrOrderDTO.setId(inMbrOrder.getId());

        //支付宝 微信 付款码支付
        OrderPayResult result = payApplication.scanPay( command );
        //设置会员充值
        result.setIsRecharge(true);
        //设置会员消费
        result.setIsMember(true);
        // The mobile number comes from the member loaded by preRecharge, not from the payment
        // result.
        result.setMemberMobile(member.getMobile());
        //支付成功
        if(result.getStatus() == (byte)1 ){
            //更新会员充值订单 已支付
            MbrOrderDTO mbrOrderUpdatge = MbrOrderDTO.builder()
                    .id(mbrOrderDTO.getId())
                    .orderPayNumber(result.getOrderNumber())
                    .payEntry(command.getPayEntry().value)
                    .payType(PayTypeEnum.SCAN_PAY.value)
                    .status(MbrOrderStatus.PAID.value)
                    .paidTime(result.getPayTime())
                    .build();
            // Only the non-null fields built above are written, so amounts and member data in the
            // pending row are kept.
            mbrOrder2DalMapper.updateByPrimaryKeySelective(mbrOrderUpdatge.convert());
            //会员账户变更 应答赠送金额  赠送积分  微信推送要用
            //设置返回参数 金额 活动赠送 卡券赠送
            PreResult preResult = abstractPayService.preRechargeResult(rechargeContext);
            //规则信息
            InMbrRechargeRule mbrRechargeRule = rechargeContext.getMbrRechargeRule();
            //自定义充值不需要活动赠送信息
            if(!rechargeContext.isCustomRecharge()){
                // Only a COUPON gift adds a name, looked up by the rule's coupon number. Other
                // gift types report only the amounts, score and type set below.
                MbrGiftType giftType = MbrGiftType.getGiftType(mbrRechargeRule.getGiftType());
                switch (giftType){
                    case COUPON:
                        MbrCouponDetail mbrCoupon = mbrCouponQuery.getMbrCouponDetailInfo(mbrRechargeRule.getCouponNumber());
                        result.setGiftName(mbrCoupon.getName());
                        break;
                    default:
                        break;
                }
                //活动赠送金额
                result.setGiftAmount(mbrRechargeRule.getGiftAmount());
                //活动赠送积分
                result.setGiftScore(mbrRechargeRule.getGiftScore());
                //赠送类型 积分 余额 券
                result.setGiftType(mbrRechargeRule.getGiftType().intValue());
            }
            //设置返回结果金额 积分
            result.setAvailableAmount(preResult.getPostTradeBalance());
            // Both figures come from preResult, so they reflect the recharge plus any gift applied
            // by the service.
            result.setAvailableScore(preResult.getPostTradeScore());
            //充值结果信息
            RechargeResultDTO rechargeResult =  RechargeResultDTO.builder()
                    .status(RechargeResultDTO.SUCCESS)
                    .operator(operator.getRealname())
                    .storeName(operator.getStoreName())
                    .orderNumber(mbrOrderDTO.getOrderNumber())
                    .payEntry(command.getPayEntry().value)
                    .rechargeTime(result.getPayTime())
                    .rechargeAmount(amount)
                    .giftAmount(mbrRechargeRule.getGiftAmount())
                    .giftScore(mbrRechargeRule.getGiftScore())
                    .memberId(member.getId())
                    .mobile(member.getMobile())
                    .postTradeBalance(preResult.getPostTradeBalance())
                    .postTradeScore(preResult.getPostTradeScore())
                    .build();
            // Attaches the success details to the recharge context after the order is marked paid.
            rechargeContext.setRechargeResult(rechargeResult);
            //发布支付成功事件
            postPay(mbrOrderDTO.getMerchantId(),mbrOrderDTO.getOrderNumber(),result.getOrderNumber(),result.getType().intValue());
        }
        // When status is not 1, the recharge order stays pending, no event is published and the
        // scan result is still returned.
        return result;
    }


    /**
     * Completes a member order after an external scan payment. With a blank order number it only
     * publishes a pay event with a null member order. When the number is not found, nothing is
     * updated or published.
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public void postScanPay(OrderPayResult result, ScanPayCommand command , String mbrOrderNumber){
        if( StringUtils.isNotBlank( mbrOrderNumber ) ){
            MbrOrderDTO mbrOrderDTO = mbrOrder2DalMapper.getByOrderNumber(mbrOrderNumber);
            if(mbrOrderDTO != null){
                //更新会员订单 已支付
                MbrOrderDTO orderUpdate = MbrOrderDTO.builder()
                        .id(mbrOrderDTO.getId())
                        .orderPayNumber(result.getOrderNumber())
                        .payEntry(command.getPayEntry().value)
                        .payType(PayTypeEnum.SCAN_PAY.value)
                        .status(MbrOrderStatus.PAID.value)
                        .paidTime(result.getPayTime())
                        .build();
                // Marks the order paid with the external order number, entry, pay type and pay
                // time, following the same pattern as the recharge path.
                mbrOrder2DalMapper.updateByPrimaryKeySelective(orderUpdate.convert());
                // Order and discount amounts are taken from the stored member order, so they
                // replace whatever the scan result held.
                result.setOrderAmount(mbrOrderDTO.getOrderAmount());
                result.setDiscountAmount(mbrOrderDTO.getDiscountAmount());
                //获取会员账户信息
                Member member = memberRepository.fromId( new MemberId(mbrOrderDTO.getMemberId()) );
                MbrAccount mbrAccount = mbrAccountRepository.fromMemberId(member.getId());
                //订单获得积分
                MbrScoreGrandTotalRule mbrScoreGrandTotalRule = mbrScoreGrandTotalRuleRepository.fromMerchantId( member.getOperationInfo().getMerchantId() );
                // When the merchant has no accumulation rule the score stays 0, and the reported
                // available score equals the account's current score.
                Long score = 0l;
                if(null != mbrScoreGrandTotalRule){
                    // The score is computed from the real amount paid, not from the order amount.
                    score = mbrScoreGrandTotalRule.calcObtainScore(result.getRealPayAmount());
                }
                result.setMemberMobile(member.getMobile());
                result.setAvailableAmount(mbrAccount.getAvailableBalance());
                // The account is read before any score is credited, so this order's score is added
                // here. For example, 100 available plus 5 earned reports 105.
                result.setAvailableScore(mbrAccount.getAvailableScore()+score);
                result.setScore(score);
                // The event uses the merchant from the member order, while the blank-number branch
                // below uses the merchant on the scan result.
                postPay(mbrOrderDTO.getMerchantId(),mbrOrderDTO.getOrderNumber(),result.getOrderNumber(),result.getType().intValue());
            }
        }else{
            postPay(result.getMerchantId(),null,result.getOrderNumber(),result.getType().intValue());
        }
    }


    /***
     * 支付成功回调 发布事件
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public void postPay(Long merchantId, String mbrOrderNumber, String orderPayNumber, Integer payEntry ){
        // A 0 flag on the current thread skips publishing entirely. The flag is read again on
        // every call.
        if(MARK.get() == 0) return;
        // The command carries only entry and merchant, which is all the listeners receive from it.
        PayCommand payCommand = PayCommand.builder().payEntry(PayEntryEnum.of(payEntry)).merchantId(merchantId).build();
        // Both order numbers go into the result. mbrOrderNumber is null when the payment has no
        // member order.
        PayResultDTO payResultDTO = PayResultDTO.builder().status(PayResultDTO.SUCCESS).orderNumber(mbrOrderNumber).orderPayNumber(orderPayNumber).build();
        PayContext payContext = PayContext.builder()
                .payCommand(payCommand)
                .build();
        // The pay result is set after build, as a separate call on the context.
        payContext.setPayResult(payResultDTO);
        // Spring delivers the context to listeners for PayContext. Unless an async multicaster is
        // configured, they run on this thread inside this transaction.
        applicationEventPublisher.publishEvent(payContext);
    }

    /***
     * 支付退款 回调 发布事件
     */
    @Transactional(rollbackFor = RuntimeException.class)
    public void postRefund(Long merchantId, String orderPayNumber, String orderPayRefundNumber,Integer payEntry){
        // Obeys the same per-thread flag as postPay.
        if(MARK.get() == 0) return;
        // Only entry, merchant and external pay number identify the refunded order. There is no
        // member order number.
        MbrOrderDTO mbrOrderDTO = MbrOrderDTO.builder().payEntry(payEntry).merchantId(merchantId).orderPayNumber(orderPayNumber).build();
        RefundResultDTO refundResult = RefundResultDTO.builder().status(RefundResultDTO.SUCCESS).orderPayRefundNumber(orderPayRefundNumber).build();
        RefundContext refundContext = RefundContext.builder()
                .mbrOrderDTO(mbrOrderDTO)
                .refundResult(refundResult)
                .build();
        // Published the same way as in postPay, but listeners for RefundContext receive it.
        applicationEventPublisher.publishEvent(refundContext);
    }

    /**
     * Prints 1 and then 0 on the main thread. This shows the default flag and the effect of
     * markNoNeedSendMsg, which is never reset here.
     */
    public static void main(String[] args) {
        System.out.println(MARK.get());
        markNoNeedSendMsg();
        System.out.println(MARK.get());
    }

}
