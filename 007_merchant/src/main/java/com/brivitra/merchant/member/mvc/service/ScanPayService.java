/*
 * Runs two member-card flows for the merchant user behind a request: paying from a card by its
 * auth code, and topping a card up through a scan payment. Both flows resolve the merchant user,
 * and its store when it has a store user, into a command for MbrPayApplication. The recharge flow
 * first creates a member order and uses its order number as the out-trade number for
 * PayApplication.scanPay. It credits the account and applies rule gifts only when that payment
 * comes back with status 1.
 */
package com.brivitra.merchant.member.mvc.service;

import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.member.basic.ddd.domain.model.MbrAccount;
import com.brivitra.member.basic.ddd.domain.model.MbrAccountRepository;
import com.brivitra.member.basic.ddd.domain.model.MemberId;
import com.brivitra.member.coupon.ddd.dal.dto.MbrCouponDetail;
import com.brivitra.member.coupon.ddd.query.MbrCouponQuery;
import com.brivitra.member.score.ddd.domain.model.MbrScoreType;
import com.brivitra.member.stored.ddd.application.MbrPayApplication;
import com.brivitra.member.stored.ddd.application.command.MbrQuickPayCommand;
import com.brivitra.member.stored.ddd.application.command.MbrUniformOrdersCommand;
import com.brivitra.member.stored.ddd.application.dto.MbrPayOrderResult;
import com.brivitra.member.stored.ddd.application.dto.MbrUniformOrdersResult;
import com.brivitra.member.stored.ddd.domain.model.MbrRechargeRule;
import com.brivitra.member.stored.ddd.domain.model.MbrRechargeRuleId;
import com.brivitra.member.stored.ddd.domain.model.MbrStoredType;
import com.brivitra.member.stored.ddd.domain.model.MbrUniformOrderType;
import com.brivitra.member.stored.ddd.domain.model.RechargeRuleRepository;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantDTO;
import com.brivitra.merchant.business.ddd.dal.dto.StoreBasicInfoDTO;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.business.ddd.query.MerchantQuery;
import com.brivitra.merchant.business.ddd.query.StoreQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ScanPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivinia.partner.platform.model.AgentClientToken;
import com.sun.jmx.snmp.ThreadContext;

import java.math.BigDecimal;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 会员卡扫码支付与充值service
 *
 */
@Service
public class ScanPayService {

    @Autowired
    private MerchantUserRepository merchantUserRepository;

    @Autowired
    private StoreUserRepository storeUserRepository;

    @Autowired
    private MbrPayApplication mbrPayApplication;

    @Autowired
    private MerchantQuery merchantQuery;

    @Autowired
    private StoreQuery storeQuery;

    @Autowired
    private MbrAccountRepository mbrAccountRepository;

    @Autowired
    private RechargeRuleRepository rechargeRuleRepository;

    @Autowired
    private PayApplication payApplication;

    @Autowired
    private MbrCouponQuery mbrCouponQuery;

    /**
     * 会员卡主扫支付
     *
     * @param authcode    支付条码
     * @param amount      扣减的金额
     * @param payTerminal 支付终端
     * @return 支付结果
     */
    public OrderPayResult memberCardScanPay(String authcode, BigDecimal amount, PayTerminal payTerminal) {

        // The caller's login token must already be in the thread context under
        // current_login_user_key; its merchant user ID drives the lookups below.
        AgentClientToken tokenVo = (AgentClientToken) ThreadContext.get("current_login_user_key");
        MbrQuickPayCommand command = new MbrQuickPayCommand();
        command.setAuthCode(authcode);
        command.setPayTerminal(payTerminal.code);
        command.setAmount(amount);
        // The merchant ID and merchant-user ID come from the repository record, not straight from
        // the token.
        MerchantUser mu = merchantUserRepository.fromId(new MerchantUserId(tokenVo.getMerchantUserId()));
        command.setMerchantId(mu.getMerchantId().getId());
        command.setMerchantUserId(mu.getId().getId());
        //判断员工id是否为空，获取门店地址
        if (null != mu.getStoreUserId()) {
            // A merchant user tied to a store user is charged against that store: the store ID,
            // the store user and the store address all go on the command.
            StoreBasicInfoDTO store = storeQuery.basicInfoWithStoreUserId(mu.getStoreUserId().getId());
            command.setStoreId(store.getId());
            command.setStoreUserId(mu.getStoreUserId().getId());
            command.setStoreAddress(store.getAddress());
        } else {
            // Without a store user, storeId and storeUserId stay null and the merchant's own
            // address stands in as the store address; the name lookups further down branch on that
            // null.
            MerchantBasicInfoDTO merchant = merchantQuery.searchMerchantBasicInfo(mu.getMerchantId().getId());
            command.setStoreAddress(merchant.getAddress());
        }


        // The result fields below are copied from this response and from the command, so the IDs
        // reported are the ones the payment was made with.
        MbrPayOrderResult mbrPayOrderResult = mbrPayApplication.quickPay(command);


        OrderPayResult result = new OrderPayResult();
        result.setId(mbrPayOrderResult.getOrderId());
        result.setOrderNumber(mbrPayOrderResult.getOrderNumber());
        result.setStoreId(command.getStoreId());
        result.setStoreUserId(command.getStoreUserId());
        result.setMerchantId(command.getMerchantId());
        result.setMerchantUserId(command.getMerchantUserId());
        //员工id不为空查询员工信息设置姓名否则设置商家信息中负责人
        if(result.getStoreUserId() != null){
            // The operator name is the store user's real name when there is one, otherwise the
            // merchant's contact person.
            StoreUser storeUser = storeUserRepository.fromId(new StoreUserId(result.getStoreUserId()));
            result.setRealname(storeUser.getRealname());
        } else {
            MerchantDTO merchantDTO = merchantQuery.searchMerchantDetail(command.getMerchantId());
            result.setRealname(merchantDTO.getContact());
        }
        // For a store payment, the store name and merchant name come from separate lookups.
        // Without a store, the merchant name fills both.
        if(result.getStoreId() != null){
            StoreBasicInfoDTO storeBasicInfoDTO =  storeQuery.searchStoreBasicInfo(result.getStoreId());
            result.setStoreName(storeBasicInfoDTO.getStoreName());
            MerchantDTO merchantDTO = merchantQuery.searchMerchantDetail(command.getMerchantId());
            result.setMerchantName(merchantDTO.getName());
        } else {
            MerchantDTO merchantDTO = merchantQuery.searchMerchantDetail(command.getMerchantId());
            result.setStoreName(merchantDTO.getName());
            result.setMerchantName(merchantDTO.getName());
        }

        result.setOrderAmount(mbrPayOrderResult.getTotalFee());
        result.setDiscountAmount(mbrPayOrderResult.getDiscountFee());
        result.setRealPayAmount(mbrPayOrderResult.getRealPayFee());
        // For card payments, the paid-in amount is reported as equal to the real paid amount.
        result.setPaidInAmount(mbrPayOrderResult.getRealPayFee());
        result.setPayTime(mbrPayOrderResult.getPayTime());
        // The channel is the terminal code narrowed to a byte.
        result.setChannel((byte) payTerminal.code);
        result.setPayWay((byte) PayType.SCAN_PAY.value);
        result.setType((byte) PayEntry.MSCARDPAY.value);
        result.setPayChannel((byte)15);
        result.setStatus(mbrPayOrderResult.getPayStatus().byteValue());
        // Card payments are always flagged as member orders, and the member's remaining score and
        // balance are returned with the result.
        result.setIsMember(true);
        result.setScore(mbrPayOrderResult.getScore());
        result.setMemberMobile(mbrPayOrderResult.getMobile());
        result.setAvailableScore(mbrPayOrderResult.getAvailableScore());
        result.setAvailableAmount(mbrPayOrderResult.getAvailableBalance());

        return result;
    }




    /**
     * 会员卡扫码充值
     *
     * @param amount   充值金额
     * @param memberId 会员id
     * @param ruleId   充值规则id（-1表示无规则充值，其他表示充值规则id）
     * @param command  扫码支付command
     * @return 实体类OrderPayResult
     */
    public OrderPayResult memberCardRecharge(BigDecimal amount, Long memberId, Long ruleId, ScanPayCommand command) {
        // Convenience overload: it takes the merchant user ID from the thread-context login token,
        // which must be present, and delegates.
        AgentClientToken tokenVo = (AgentClientToken) ThreadContext.get("current_login_user_key");
        return memberCardRecharge(amount, memberId, ruleId, tokenVo.getMerchantUserId(), command);
    }

    /**
     * 会员卡扫码充值
     *
     * @param amount         充值金额
     * @param memberId       会员id
     * @param ruleId         充值规则id（-1表示无规则充值，其他表示充值规则id）
     * @param merchantUserId 商户用户id
     * @param command        扫码支付command
     * @return 实体类OrderPayResult
     */
    public OrderPayResult memberCardRecharge(BigDecimal amount, Long memberId, Long ruleId, Long merchantUserId, ScanPayCommand command) {

        // Builds a RECHARGE member order; ruleId is stored as given, including -1 for a recharge
        // without a rule.
        MbrUniformOrdersCommand c = new MbrUniformOrdersCommand();
        MbrUniformOrderType type = MbrUniformOrderType.RECHARGE;
        c.setType(type);
        c.setAmount(amount);
        c.setRechargeRuleId(ruleId);
        c.setRechargeMemberId(memberId);
        MerchantUser mu = merchantUserRepository.fromId(new MerchantUserId(merchantUserId));
        c.setMerchantId(mu.getMerchantId().getId());
        c.setMerchantUserId(mu.getId().getId());
        // Store fields are set only for a merchant user with a store user. Unlike the card
        // payment, no address and no merchant fallback are filled in.
        if (null != mu.getStoreUserId()) {
            StoreBasicInfoDTO store = storeQuery.basicInfoWithStoreUserId(mu.getStoreUserId().getId());
            c.setStoreId(store.getId());
            c.setStoreUserId(mu.getStoreUserId().getId());
        }

        // The member order must exist first, because its order number becomes the out-trade number
        // of the scan payment, tying the charge to the recharge order.
        MbrUniformOrdersResult mbrUniformOrdersResult = mbrPayApplication.uniformOrders(c);
        // The account is loaded before the payment but changed only after a successful one.
        MbrAccount mbrAccount = mbrAccountRepository.fromMemberId(new MemberId(memberId));
        OrderPayResult result = payApplication.scanPay(new OutTradeNo(mbrUniformOrdersResult.getOrderNumber()), command);
        result.setIsRecharge(true);
        result.setIsMember(true);
        result.setMemberMobile(mbrUniformOrdersResult.getMemberMobile());
        // Only status 1 counts as paid here; for any other status the account is left untouched
        // and no gift data is attached.
        if (result.getStatus() == (byte) 1) {
            // The recharged amount is credited before any gift. For example, amount 100 with an
            // AMOUNT rule giving 20 leads to a RECHARGE change of 100, then a RECHARGE_GIFT change
            // of 20.
            mbrAccount.changeMoney(amount, MbrStoredType.RECHARGE);
            // ruleId is unboxed for this test, so it must not be null; -1 skips all rule handling.
            if (-1 != ruleId) {
                MbrRechargeRule mbrRechargeRule = rechargeRuleRepository.fromId(new MbrRechargeRuleId(ruleId));
                // The gift type picks one effect. SCROE adds giftScore when it is at least 1,
                // AMOUNT credits giftAmount when it is above zero, and COUPON only looks up the
                // coupon by its number to return its name.
                switch (mbrRechargeRule.getMbrGiftType()){
                    case SCROE:
                        //赠送积分
                        if (mbrRechargeRule.getGiftScore() >= 1) {
                            mbrAccount.changeScore(mbrRechargeRule.getGiftScore(), MbrScoreType.GIFT);
                        }
                        break;
                    case AMOUNT:
                        //赠送金额
                        if (mbrRechargeRule.getGiftAmount().compareTo(BigDecimal.ZERO) > 0) {
                            mbrAccount.changeMoney(mbrRechargeRule.getGiftAmount(), MbrStoredType.RECHARGE_GIFT);
                        }
                        break;
                    case COUPON:
                        //优惠券
                        MbrCouponDetail mbrCoupon = mbrCouponQuery.getMbrCouponDetailInfo(mbrRechargeRule.getCouponNumber());
                        result.setGiftName(mbrCoupon.getName());
                        break;
                }
                // The gift amount, score and type are copied from the rule whatever its type, so a
                // score rule still reports its giftAmount value.
                result.setGiftAmount(mbrRechargeRule.getGiftAmount());
                result.setGiftScore(mbrRechargeRule.getGiftScore());
                result.setGiftType((int)mbrRechargeRule.getMbrGiftType().value);
            }
            // Balance and score are read from mbrAccount after the changes above were made on it.
            result.setAvailableAmount(mbrAccount.getAvailableBalance());
            result.setAvailableScore(mbrAccount.getAvailableScore());
        }
        return result;
    }
}
