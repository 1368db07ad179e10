package com.brivitra.merchant.qrcodepay.pay.ddd.application;

import com.brivitra.commons.BigDecimalUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.domain.shared.model.PayEntry;
import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.Store;
import com.brivitra.merchant.business.ddd.domain.model.StoreId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.model.StoreUserId;
import com.brivitra.merchant.business.ddd.domain.model.agent.Agent;
import com.brivitra.merchant.business.ddd.domain.model.agent.AgentId;
import com.brivitra.merchant.business.ddd.domain.repository.AgentRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.ProcreateCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefreshCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.RefundCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.common.Constants;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.ProcreateResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.IllegalAccessErrorException;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.PayParameterException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception.RefundFailedException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderReturnBack;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refund;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.RefundOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Refundment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderReturnBackRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.RefundOrderRepository;
import java.text.SimpleDateFormat;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class PayApplication{

    @Value("${wxPay.commitUrl:}") private String redirectUrl;

    @Autowired private PayChannelRepository payChannelRepository;
    @Autowired private PayOrderRepository payOrderRepository;
    @Autowired private MerchantUserRepository merchantUserRepository;
    @Autowired private MerchantRepository merchantRepository;
    @Autowired private StoreRepository storeRepository;
    @Autowired private StoreUserRepository storeUserRepository;
    @Autowired private AgentRepository agentRepository;
    @Autowired private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired private OrderRefundThirdRepository orderRefundThirdRepository;
    @Autowired private RefundOrderRepository refundOrderRepository;
    @Autowired private OrderReturnBackRepository orderReturnBackRepository;
    @Autowired private OrderAuthorizationPayRepository orderAuthorizationPayRepository;



    /**
     * 退款
     */
    public String refund(RefundCommand command) throws BaseException {

        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new PayParameterException("订单信息有误");
        }

        if(payOrder.isCanRefund() == false){
            throw new RefundFailedException("该订单不可退款");
        }

        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());

        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }

        if(merchantUser.getMerchantId().getId()!=payOrder.getMerchantId().getId()){
            throw new IllegalAccessErrorException();
        }

        if(org.springframework.util.StringUtils.isEmpty(command.getPassword()) && org.springframework.util.StringUtils.isEmpty(command.getEncryptPwd())){
            throw new BaseException("080000", "请输入退款密码");
        }

        // 明文密码或加密密码任一匹配即可退款
        if(!((!org.springframework.util.StringUtils.isEmpty(command.getPassword()) && merchantUser.getPassword().getPassword().equals(Md5Tool.getMD5Hex(command.getPassword()))) || (!org.springframework.util.StringUtils.isEmpty(command.getEncryptPwd()) && merchantUser.getPassword().getPassword().equals(command.getEncryptPwd())))){
            throw new BaseException("080000", "退款密码错误!");
        }

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if(merchant.isDisable()){
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        if(BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), command.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()){
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }

        Refund refund = payOrder.refund(command.getRefundAmount(), command.getMerchantUserId());

        payOrderRepository.update(payOrder);

        //保存消息的redis任务队列
        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        pushRedisTask(merchantUser.getMerchantId().getId(), ((MerchantUserId) merchantUser.getId()).getId(), storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                command.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(), null, payOrder.getPayment().getPayTerminal());

        return refund.getRefundNumber();
    }

    /**
     * 退款
     */
    public String refund(OutRefundNo outRefundNo, RefundCommand command) {

        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new PayParameterException("订单信息有误");
        }

        if(payOrder.isCanRefund() == false){
            throw new RefundFailedException("该订单不可退款");
        }

        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());

        if(merchantUser == null){
            throw new MerchantUserNotExistsException();
        }

        if(merchantUser.getMerchantId().getId()!=payOrder.getMerchantId().getId()){
            throw new IllegalAccessErrorException();
        }

        if(BigDecimalUtils.add(payOrder.getRefundment().getRefundAmount().getValue(), command.getRefundAmount().getValue()) > payOrder.getPayment().getAmount().getValue()){
            throw new ArgumentFormatWrongException("退款金额不可大于订单余额");
        }

        Merchant merchant = merchantRepository.fromId(payOrder.getMerchantId());
        if(merchant == null){
            throw new BaseException("080000", "未查询到商户信息");
        }
        if(merchant.isDisable()){
            throw new BaseException("080000", "商户已禁用支付功能，请联系上级服务商开通");
        }

        Refund refund = payOrder.refund(command.getRefundAmount(), (MerchantUserId) merchantUser.getId());

        payOrderRepository.update(payOrder);

        Refundment refundment = refundOrderRepository.fromRefundOrderNumber(new RefundOrderNumber(refund.getRefundNumber()));

        OrderRefundThird orderRefundThird = new OrderRefundThird((RefundOrderId) refundment.getId(), outRefundNo);
        orderRefundThirdRepository.save(orderRefundThird);

        //保存消息的redis任务队列
        StoreUserId storeUserId = merchantUser.getStoreUserId();
        StoreId storeId = payOrder.getStoreId();
        pushRedisTask(merchantUser.getMerchantId().getId(), ((MerchantUserId) merchantUser.getId()).getId(), storeUserId == null ? null : storeUserId.getId(), storeId == null ? null : storeId.getId(), payOrder.getPayOrderNumber().getOrderNumber(),
                command.getRefundAmount().getValue().toString(), payOrder.getRefundment().getRefundTime(), Constants.TradeType.REFUND.getCode(), null, payOrder.getPayment().getPayTerminal());

        return refund.getRefundNumber();
    }

    /**
     * 刷新
     */
    public OrderPayResult refresh(RefreshCommand command) throws BaseException{

        PayOrder payOrder = payOrderRepository.fromId(command.getPayOrderId());

        if(null == payOrder){
            throw new BaseException("080000", "订单信息有误");
        }

        if(!payOrder.isWXCardAndAmountIsZero()){
            payOrder.refresh(command.getNewApi());
            // 更新支付订单
            payOrderRepository.update(payOrder);
        }

        Merchant merchant =null;

        if(payOrder.getMerchantUserId() !=null) {
            merchant = merchantRepository.fromId(payOrder.getMerchantId());
        }

        StoreUser storeUser = null;

        if(payOrder.getStoreUserId() != null){

            storeUser = storeUserRepository.fromId(payOrder.getStoreUserId());
        }

        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){

            store = storeRepository.fromId(storeUser.getStoreId());
        }

        OrderAuthorizationPay orderAuthorizationPay = null;
        if(payOrder != null && payOrder.getId() != null){
            orderAuthorizationPay = orderAuthorizationPayRepository.infoByOrderId((PayOrderId) payOrder.getId());
        }

        OrderPayResult result = new OrderPayResult();
        result.copyBean(payOrder);
        result.setPayTime(payOrder.getPayment().getPayTime());
        result.setRefundableAmount(result.getPaidInAmount().subtract(result.getRefundAmount()));

        if(orderAuthorizationPay != null){
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if(orderAuthorizationPay.getThawTime() != null){
                result.setThawTime(formatter.format(orderAuthorizationPay.getThawTime()));
            }
            if(orderAuthorizationPay.getFreezeTime() != null){
                result.setFreezeTime(formatter.format(orderAuthorizationPay.getFreezeTime()));
            }

            result.setAuthorizationNumber(orderAuthorizationPay.getAliAuthOrderNumber());
            result.setFreezeAmount(orderAuthorizationPay.getFreezeAmount());
            result.setThawAmount(orderAuthorizationPay.getThawAmount());
        }

        if(store != null){
            result.setStoreName(store.getStoreName());
        }else{
            result.setStoreName(merchant.getName());
        }

        if(storeUser != null && storeUser.getRealname() != null){
            result.setRealname(storeUser.getRealname());
        }else{
            result.setRealname(merchant.getContact() == null ? "" : merchant.getContact().getName());
        }

        if (merchant != null) {
            result.setMerchantName(merchant.getName());
            result.setMerchantNum(merchant.getFlagId());
        }

        return result;
    }


    /**
     * 生成待支付订单
     */
    public ProcreateResult precreate(OutTradeNo outTradeNo, ProcreateCommand command){
        Merchant merchant = merchantRepository.fromId(command.getMerchantId());
        MerchantUser merchantUser = merchantUserRepository.fromId(command.getMerchantUserId());
        StoreUser storeUser = null;
        if(merchantUser != null && merchantUser.getStoreUserId() != null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser != null && storeUser.getStoreId() != null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Agent agent = null;
        if(merchant != null && merchant.getAgentId() != null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        //构建payEntry
        PayChannelId payChannelId = null;
        PayEntry payEntry = null;
        if(command.getPayEntry() != null){
            payChannelId = (PayChannelId) payChannelRepository.selectByPayEntryPayTypeMerchantId(command.getPayEntry(), PayType.MICRO_PAY, (MerchantId) merchant.getId()).getId();
            payEntry = command.getPayEntry();
        }else{
            payChannelId = new PayChannelId(-1L);
            payEntry = PayEntry.WAIT;
        }

        Payment payment = new Payment(command.getAmount(),
                new Money(), new Money(), new Money(),
                new Money(), command.getAttach(),
                payEntry, PayType.MICRO_PAY, payChannelId, command.getPayTerminal());
        PayOrder o = new PayOrder(agent != null ? (AgentId) agent.getId(): new AgentId(0L), merchant != null ? (MerchantId) merchant.getId() : new MerchantId(0L),
                merchantUser != null ? (MerchantUserId) merchantUser.getId() : new MerchantUserId(0L),
                storeUser != null ? (StoreUserId) storeUser.getId() : new StoreUserId(0L),
                store != null ? (StoreId) store.getId() : new StoreId(0L), new QrcodeId(command.getQrcodeId()),
                command.getGood().setGoodsDescription(merchant, store), payment,
                new PayOrderNumber().createOrderNumber(), PayOrder.Status.NOT_PAID, command.getNote());

        payOrderRepository.save(o);
        
        //保存第三方订单号
        if(outTradeNo != null && outTradeNo.getOrderNumber() != null){
            OrderPayThird orderPayThird = new OrderPayThird((PayOrderId) o.getId(), outTradeNo);
            orderPayThirdRepository.save(orderPayThird);
        }

        //保存该订单支付跳转的商家系统的路径
        if(command.getCallBackUrl() != null && command.getCallBackUrl().getUrl() != null){
            OrderReturnBack orderReturnBack = new OrderReturnBack((PayOrderId) o.getId(), command.getCallBackUrl());
            orderReturnBackRepository.save(orderReturnBack);
        }

        String url = this.redirectUrl + "orderId=" + ((PayOrderId) o.getId()).getId();

        return new ProcreateResult(url, ((PayOrderId) o.getId()).getId(), o.getPayOrderNumber().getOrderNumber(), DateUtils.dateOperation(60, "minute", o.getCreateTime()));
    }
}
