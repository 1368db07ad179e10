/*
 * Application service that turns Alipay fund-authorization commands into domain calls: freezing
 * funds, unfreezing them, querying an operation's detail, and completing a payment against an
 * earlier authorization. The freeze and complete-payment flows first build a PayOrder by following
 * merchant user to store user, store, merchant and agent. They save it and then pass it to a
 * domain service or to a method on the order itself. Unfreeze and detail query only copy command
 * properties into a domain command and delegate, without touching orders. Most entry points come
 * in pairs: one passes null Appid and trade number, the other forwards caller-supplied values for
 * third-party callers.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application;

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
import com.brivitra.merchant.qrcode.ddd.domain.model.QrcodeId;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayTerminal;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliFundAuthOperationDetailQueryCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliPayFundAuthPayApiCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.AliPayFundAuthPayCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.FreezeAliPayFundAuthCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.command.UnfreezeAliPayFundAuthCommand;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.OrderPayResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.exception.PayParameterException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.PayOrderAuthAuthorizationRelation;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.PayOrderAuthAuthorizationRelationRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.AliFundAuthOperationDetailQueryService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.AliPayFundAuthFreezeService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.AliPayFundAuthUnfreezeService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.AliFundAuthOperationDetailQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.FreezeAliPayFundAuth;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.UnfreezeAliPayFundAuth;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliFundAuthOperationDetailQueryResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthFreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliPayFundAuthUnfreezeResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayFundAuthPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.AliPayFundAuthPayApi;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Good;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Money;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Payment;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.ScanPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.SearchIndex;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayChannelRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component with no state of its own beyond the injected repositories and services, so
 * concurrent calls share only those collaborators.
 */
@Component
public class AliPayFundAuthApplication {

    /**
     * Repositories used to resolve the chain from a merchant user id to its store user, store,
     * merchant and agent when a new order is built.
     */
    @Autowired
    private AgentRepository agentRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    /**
     * Order-side repositories: channel lookup, the orders themselves, authorization records, the
     * link between a pay order and an authorization, and third-party trade number mappings.
     */
    @Autowired
    private PayChannelRepository payChannelRepository;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;
    @Autowired
    private PayOrderAuthAuthorizationRelationRepository payOrderAuthAuthorizationRelationRepository;
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;

    /**
     * Domain services that issue the freeze, unfreeze and operation-detail requests.
     */
    @Autowired
    private AliPayFundAuthFreezeService aliPayFundAuthFreezeService;
    @Autowired
    private AliPayFundAuthUnfreezeService aliPayFundAuthUnfreezeService;
    @Autowired
    private AliFundAuthOperationDetailQueryService aliFundAuthOperationDetailQueryService;

    //收款码支付预授权创建订单
    public Long aliPayFundAuthFreeze(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        // A merchant user id of null or 0 is rejected before any lookup; 0 counts as unset, like
        // the 0L ids used for absent parties when the order is built.
        if(freezeAliPayFundAuthCommand.getMerchantUserId()==null || freezeAliPayFundAuthCommand.getMerchantUserId()==0L){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        // Builds the order through the FreezeAliPayFundAuthCommand overload, which throws if the
        // user does not resolve to a merchant.
        PayOrder payOrder = this.aliPayFundAuthFreezeByUserId(freezeAliPayFundAuthCommand);

        // The order is saved before the freeze request is sent, so it is already stored whatever
        // the request does.
        payOrderRepository.save(payOrder);


        //发请求
        ScanPay scanPay = new ScanPay(PayEntry.getPayEntry(freezeAliPayFundAuthCommand.getChannel()),new Money(freezeAliPayFundAuthCommand.getTotalFee().doubleValue()),new SearchIndex(0L),freezeAliPayFundAuthCommand.getAuthCode());
        // The ScanPay carries the PayEntry mapped from the command's channel, the total fee as a
        // double-based Money, a search index of 0 and the customer's auth code. The order sends
        // the freeze itself along with the websocket id, and the caller gets only the order's
        // numeric id back.
        payOrder.aliPayFundAuthFreeze(scanPay,freezeAliPayFundAuthCommand.getWebSocketId());
        return payOrder.getId().getId();
    }

    //api预授权创建订单
    public AliPayFundAuthFreezeResult aliPayFundAuthFreezeApi(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        // Same merchant user id guard as the QR-code path; this variant returns the service's
        // freeze result instead of an order id.
        if(freezeAliPayFundAuthCommand.getMerchantUserId()==null || freezeAliPayFundAuthCommand.getMerchantUserId()==0L){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        PayOrder payOrder = this.aliPayFundAuthFreezeByUserId(freezeAliPayFundAuthCommand);

        // Saved first so the order the service receives is already stored.
        payOrderRepository.save(payOrder);
        FreezeAliPayFundAuth freezeAliPayFundAuth = new FreezeAliPayFundAuth();
        // copyProperties copies only readable/writable properties whose names match. Fields
        // present on only one side are left unset on the domain command.
        BeanUtils.copyProperties(freezeAliPayFundAuthCommand, freezeAliPayFundAuth);
        //发请求
        return aliPayFundAuthFreezeService.aliPayFundAuthFreeze(null, null, freezeAliPayFundAuth, payOrder);
    }

    //api预授权创建订单
    public AliPayFundAuthFreezeResult aliPayFundAuthFreezeApi(Appid appid, OutTradeNo outTradeNo,FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        // Overload for third-party callers; it differs from the one above only in forwarding appid
        // and outTradeNo to the freeze service.
        if(freezeAliPayFundAuthCommand.getMerchantUserId()==null || freezeAliPayFundAuthCommand.getMerchantUserId()==0L){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        PayOrder payOrder = this.aliPayFundAuthFreezeByUserId(freezeAliPayFundAuthCommand);
        payOrderRepository.save(payOrder);
        FreezeAliPayFundAuth freezeAliPayFundAuth = new FreezeAliPayFundAuth();
        BeanUtils.copyProperties(freezeAliPayFundAuthCommand, freezeAliPayFundAuth);
        //发请求
        return aliPayFundAuthFreezeService.aliPayFundAuthFreeze(appid, outTradeNo,freezeAliPayFundAuth, payOrder);
    }

    //api预授权解冻请求
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeApi(UnfreezeAliPayFundAuthCommand unfreezeAliPayFundAuthCommand){
        // Unfreeze builds no order and checks no ids here; all validation is left to the unfreeze
        // service.
        UnfreezeAliPayFundAuth unfreezeAliPayFundAuth = new UnfreezeAliPayFundAuth();
        BeanUtils.copyProperties(unfreezeAliPayFundAuthCommand, unfreezeAliPayFundAuth);
        //发请求
        return aliPayFundAuthUnfreezeService.aliPayFundAuthUnfreeze(null, null, unfreezeAliPayFundAuth);
    }

    //api预授权解冻请求
    public AliPayFundAuthUnfreezeResult aliPayFundAuthUnfreezeApi(Appid appid, OutTradeNo outTradeNo,UnfreezeAliPayFundAuthCommand unfreezeAliPayFundAuthCommand){
        // Third-party variant of unfreeze; appid and outTradeNo are passed through unchanged.
        UnfreezeAliPayFundAuth unfreezeAliPayFundAuth = new UnfreezeAliPayFundAuth();
        BeanUtils.copyProperties(unfreezeAliPayFundAuthCommand, unfreezeAliPayFundAuth);
        //发请求
        return aliPayFundAuthUnfreezeService.aliPayFundAuthUnfreeze(appid, outTradeNo, unfreezeAliPayFundAuth);
    }

    //api支付宝交易状态查询
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(AliFundAuthOperationDetailQueryCommand aliFundAuthOperationDetailQueryCommand){

        // Detail query copies the command by property name and delegates with no Appid or trade
        // number.
        AliFundAuthOperationDetailQuery aliFundAuthOperationDetailQuery = new AliFundAuthOperationDetailQuery();
        BeanUtils.copyProperties(aliFundAuthOperationDetailQueryCommand, aliFundAuthOperationDetailQuery);
        //发请求
        return aliFundAuthOperationDetailQueryService.aliFundAuthOperationDetailQuery(null, null,aliFundAuthOperationDetailQuery);

    }

    /**
     * Unlike the other overloads, the trade number here is a plain String rather than an
     * OutTradeNo and is forwarded as is.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(Appid appid, String outTradeNo,AliFundAuthOperationDetailQueryCommand aliFundAuthOperationDetailQueryCommand){

        AliFundAuthOperationDetailQuery aliFundAuthOperationDetailQuery = new AliFundAuthOperationDetailQuery();
        BeanUtils.copyProperties(aliFundAuthOperationDetailQueryCommand, aliFundAuthOperationDetailQuery);
        //发请求
        return aliFundAuthOperationDetailQueryService.aliFundAuthOperationDetailQuery(appid, outTradeNo,aliFundAuthOperationDetailQuery);

    }




    //收款码和api支付宝预授权完成
    public Long aliPayFundAuthPayCommand(AliPayFundAuthPayCommand aliPayFundAuthPayCommand){
        // Completion needs an existing order id; null or 0 is rejected with code 080000 before the
        // repository is queried.
        if(aliPayFundAuthPayCommand.getOrderId()==null || aliPayFundAuthPayCommand.getOrderId()==0L){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }

        //查询订单
        PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(aliPayFundAuthPayCommand.getOrderId()));

        // An id that matches no stored order raises PayParameterException rather than
        // BaseException.
        if(null==payOrder){
            throw new PayParameterException("订单信息有误");
        }

        // The PayOrderId is rebuilt from the command's orderId, the same value used for the
        // lookup, together with the amount to capture and the websocket id.
        AliPayFundAuthPay aliPayFundAuthPay = new AliPayFundAuthPay(aliPayFundAuthPayCommand.getOrderAmount(),new PayOrderId(aliPayFundAuthPayCommand.getOrderId()),aliPayFundAuthPayCommand.getWebSocketId());

        // The order performs the completion request itself; only its id is returned, not the
        // payment outcome.
        payOrder.aliPayFundAuthPay(aliPayFundAuthPay);
        return payOrder.getId().getId();
    }

    //api完成支付宝预授权支付订单
    public Long aliPayFundAuthPayCommandApi(AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand){

        //查询授权订单是否存
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(aliPayFundAuthPayApiCommand.getOutAuthOrderNumber());
        // The authorization must exist, looked up by its out auth order number, before the
        // merchant user is checked. A missing record fails with code 302 even when the user id is
        // also absent.
        if(null==orderAuthorizationPay){
            throw new BaseException("302","授权订单不存在");
        }

        // Same null-or-zero merchant user guard as the freeze entry points.
        if(aliPayFundAuthPayApiCommand.getMerchantUserId()==null || aliPayFundAuthPayApiCommand.getMerchantUserId()==0L){
            throw new BaseException("080000","创建订单失败，未指定支付方式");
        }
        // Resolves to the AliPayFundAuthPayApiCommand overload, so a brand-new order is built for
        // every call rather than reusing one tied to the authorization.
        PayOrder payOrder = this.aliPayFundAuthFreezeByUserId(aliPayFundAuthPayApiCommand);

        // The order must be saved before the relation below is built from its id.
        payOrderRepository.save(payOrder);

        //保存预授权订单与支付订单关系
        PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation = new PayOrderAuthAuthorizationRelation(payOrder.getId(),orderAuthorizationPay.getId());
        // Links this pay order to the authorization record so the capture can be traced back to
        // its freeze.
        payOrderAuthAuthorizationRelationRepository.save(payOrderAuthAuthorizationRelation);



        //支付请求
        AliPayFundAuthPayApi aliPayFundAuthPayApi = new AliPayFundAuthPayApi(aliPayFundAuthPayApiCommand.getOrderAmount(),payOrder.getId(),aliPayFundAuthPayApiCommand.getWebSocketId(),aliPayFundAuthPayApiCommand.getOutAuthOrderNumber(),aliPayFundAuthPayApiCommand.getAuthConfirmMode());
        // The request carries the amount, the new order's id, the websocket id, the out auth order
        // number and the confirm mode.
        payOrder.aliPayFundAuthPayApi(aliPayFundAuthPayApi);
        return payOrder.getId().getId();
    }

    //api完成支付宝预授权支付订单
    public OrderPayResult aliPayFundAuthPayCommandApi(Appid appid, OutTradeNo outTradeNo,AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand){

        //get merchantUser，storeUser，store，merchant，payChannel，agent
        Long userId = aliPayFundAuthPayApiCommand.getMerchantUserId();
        // Each lookup runs only if the previous object was found and holds the next id. A merchant
        // user without a store user therefore leaves storeUser and store null.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = null;
        if(merchantUser !=null && merchantUser.getStoreUserId()!=null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser !=null && storeUser.getStoreId() !=null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if(merchantUser !=null && merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Agent agent = null;
        if(merchant !=null && merchant.getAgentId() !=null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }


        //查询授权订单是否存
        OrderAuthorizationPay orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutAuthOrderNumber(aliPayFundAuthPayApiCommand.getOutAuthOrderNumber());
        // As in the other overload, a missing authorization fails with code 302.
        if(null==orderAuthorizationPay){
            throw new BaseException("302","授权订单不存在");
        }
        // The pay order is taken from the authorization's own order id, so an order already tied
        // to the authorization is reused. A new one is created only below when none is found.
        PayOrder payOrder = payOrderRepository.fromId(orderAuthorizationPay.getOrderId());

        OrderPayThird orderPayThird = null;
        //查询第三方订单是否存在
        if(outTradeNo!=null && outTradeNo.getOrderNumber()!=null){
            // A third-party mapping is looked up only when a trade number with an order number was
            // supplied.
            orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
        }
        // An existing mapping for the trade number means the request is a repeat, so it is refused
        // before anything is saved.
        if(orderPayThird!=null){
            throw new PayParameterException("订单已存在");
        }

        if(payOrder==null){

            // The channel is chosen by Alipay entry, fund-auth pay type and the merchant's id; the
            // returned channel's id goes into the Payment.
            PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,merchant.getId()).getId();

            Payment payment = new Payment(new Money(aliPayFundAuthPayApiCommand.getOrderAmount().doubleValue()),new Money(),new Money(),new Money(),new Money(),"",PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,payChannelId, PayTerminal.getPayTerminalByCode(aliPayFundAuthPayApiCommand.getChannel()));
            // Absent agent, merchant user, store user and store are recorded as ids of 0; the QR
            // code id is always 0 and the status NOT_PAID, with a freshly generated order number.
            payOrder = new PayOrder(agent!=null?agent.getId():new AgentId(0L),merchant.getId(),merchantUser!=null?merchantUser.getId():new MerchantUserId(0L),storeUser!=null?storeUser.getId():new StoreUserId(0L),store!=null?store.getId():new StoreId(0L),new QrcodeId(0L),new Good().setGoodsDescription(merchant,store),payment,new PayOrderNumber().createOrderNumber(),PayOrder.Status.NOT_PAID);
            // Only a newly built order is saved here; a reused order is not saved again at this
            // point.
            payOrderRepository.save(payOrder);
        }

        // The mapping is written only under the same condition as its lookup, so callers without a
        // trade number leave no mapping.
        if(outTradeNo!=null && outTradeNo.getOrderNumber()!=null){
            //保存第三方订单映射关系
            OrderPayThird order = new OrderPayThird(payOrder.getId(),outTradeNo,appid);
            orderPayThirdRepository.save(order);
        }


        //保存预授权订单与支付订单关系
        PayOrderAuthAuthorizationRelation payOrderAuthAuthorizationRelation = new PayOrderAuthAuthorizationRelation(payOrder.getId(),orderAuthorizationPay.getId());
        // A relation row is saved on every call, including when the pay order was reused.
        payOrderAuthAuthorizationRelationRepository.save(payOrderAuthAuthorizationRelation);



        //支付请求
        AliPayFundAuthPayApi aliPayFundAuthPayApi = new AliPayFundAuthPayApi(aliPayFundAuthPayApiCommand.getOrderAmount(),payOrder.getId(),aliPayFundAuthPayApiCommand.getWebSocketId(),aliPayFundAuthPayApiCommand.getOutAuthOrderNumber(),aliPayFundAuthPayApiCommand.getAuthConfirmMode());
        // The order issues the payment request; the result below is read from the order after that
        // call returns.
        payOrder.aliPayFundAuthPayApi(aliPayFundAuthPayApi);
        OrderPayResult result = new OrderPayResult();
        // copyBean fills the result from the order; the names below are added from the resolved
        // entities.
        result.copyBean(payOrder);

        // Store name falls back to the merchant's name when the user has no store.
        if(store!=null){
            result.setStoreName(store.getStoreName());
        }else{
            result.setStoreName(merchant.getName());
        }
        if(storeUser!=null){
            result.setRealname(storeUser.getRealname());
        }else{
            // Without a store user, the real name falls back to the merchant contact's name, or an
            // empty string when there is no contact.
            result.setRealname(merchant.getContact()!=null?merchant.getContact().getName():"");
        }
        result.setMerchantName(merchant.getName());

        // Pay time is taken from the order's update time as it stands after the payment call.
        result.setPayTime(payOrder.getUpdateTime());

        return result;
    }

    //收款码支付通过userId生成订单
    private PayOrder aliPayFundAuthFreezeByUserId(FreezeAliPayFundAuthCommand freezeAliPayFundAuthCommand){
        //get merchantUser，storeUser，store，merchant，payChannel，agent
        Long userId = freezeAliPayFundAuthCommand.getMerchantUserId();
        // Resolves the same chain as the API method. Example: a merchant user whose storeUserId is
        // null yields storeUser and store null, and the order gets StoreUserId(0) and StoreId(0).
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = null;
        if(merchantUser !=null && merchantUser.getStoreUserId()!=null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser !=null && storeUser.getStoreId() !=null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if(merchantUser !=null && merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Agent agent = null;
        if(merchant !=null && merchant.getAgentId() !=null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // A merchant is required because its id selects the channel and is stored on the order;
        // any other missing party is replaced by a 0 id instead.
        if(merchant==null){
            throw new PayParameterException("商户信息有误");
        }

        // Channel selection by Alipay entry, fund-auth pay type and merchant id; the freeze order
        // is bound to that channel.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,merchant.getId()).getId();

        // The first Money is the command's total fee converted through doubleValue; the other four
        // Money values start empty. The terminal is looked up from the command's channel code.
        Payment payment = new Payment(new Money(freezeAliPayFundAuthCommand.getTotalFee().doubleValue()),new Money(),new Money(),new Money(),new Money(),"",PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,payChannelId, PayTerminal.getPayTerminalByCode(freezeAliPayFundAuthCommand.getChannel()));
        // The order is returned unsaved; each caller saves it before issuing any request.
        PayOrder payOrder = new PayOrder(agent!=null?agent.getId():new AgentId(0L),merchant.getId(),merchantUser!=null?merchantUser.getId():new MerchantUserId(0L),storeUser!=null?storeUser.getId():new StoreUserId(0L),store!=null?store.getId():new StoreId(0L),new QrcodeId(0L),new Good().setGoodsDescription(merchant,store),payment,new PayOrderNumber().createOrderNumber(),PayOrder.Status.NOT_PAID);

        return payOrder;
    }

    //api支付通过userId生成订单
    private PayOrder aliPayFundAuthFreezeByUserId(AliPayFundAuthPayApiCommand aliPayFundAuthPayApiCommand){
        //get merchantUser，storeUser，store，merchant，payChannel，agent
        Long userId = aliPayFundAuthPayApiCommand.getMerchantUserId();
        // Same chain resolution as the freeze helper, but the amount comes from getOrderAmount and
        // the command type is the API payment command.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        StoreUser storeUser = null;
        if(merchantUser !=null && merchantUser.getStoreUserId()!=null){
            storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        }
        Store store = null;
        if(storeUser !=null && storeUser.getStoreId() !=null){
            store = storeRepository.fromId(storeUser.getStoreId());
        }
        Merchant merchant = null;
        if(merchantUser !=null && merchantUser.getMerchantId()!=null){
            merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        }
        Agent agent = null;
        if(merchant !=null && merchant.getAgentId() !=null){
            agent = agentRepository.fromId(merchant.getAgentId());
        }

        // merchant.getId() is read here without a null check; unlike the freeze helper, this
        // overload has no explicit merchant guard.
        PayChannelId payChannelId = payChannelRepository.selectByPayEntryPayTypeMerchantId(PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,merchant.getId()).getId();

        Payment payment = new Payment(new Money(aliPayFundAuthPayApiCommand.getOrderAmount().doubleValue()),new Money(),new Money(),new Money(),new Money(),"",PayEntry.ALIPAY,PayType.ALI_PAY_FUND_AUTH,payChannelId, PayTerminal.getPayTerminalByCode(aliPayFundAuthPayApiCommand.getChannel()));
        // Built with NOT_PAID, a 0 QR code id and a new order number; the caller saves it and then
        // links it to the authorization.
        PayOrder payOrder = new PayOrder(agent!=null?agent.getId():new AgentId(0L),merchant.getId(),merchantUser!=null?merchantUser.getId():new MerchantUserId(0L),storeUser!=null?storeUser.getId():new StoreUserId(0L),store!=null?store.getId():new StoreId(0L),new QrcodeId(0L),new Good().setGoodsDescription(merchant,store),payment,new PayOrderNumber().createOrderNumber(),PayOrder.Status.NOT_PAID);

        return payOrder;
    }


}
