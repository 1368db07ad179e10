/*
 * Looks up Alipay pre-authorization freeze and unfreeze operations for a merchant user and brings
 * the stored records in line with what the payment channel reports. The single public method first
 * resolves the user's merchant and signing record. It then finds the local pay record, and for
 * unfreezes the thaw record, from an operation number, an external trade number or both, and
 * checks that the pay record belongs to that merchant. Next it sends a detail query through a
 * PolyClient, rewrites the local records when the channel reports SUCCESS, and copies the channel
 * response into the returned result.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service;

import com.alibaba.fastjson.JSON;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config.AliPayFundAuthConfig;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPay;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThaw;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model.OrderAuthorizationThawThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.repository.OrderAuthorizationThawThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.command.AliFundAuthOperationDetailQuery;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.service.dto.AliFundAuthOperationDetailQueryResult;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.Appid;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.model.SignAliAuthMerchant;
import com.brivitra.merchant.qrcodepay.sign.ddd.domain.repository.SignAliAuthMerchantRepository;
import com.brivitra.polypay.aliFundAuth.request.AliFundAuthOperationDetailQueryRequset;
import com.brivitra.polypay.aliFundAuth.response.AliFundAuthOperationDetailQueryResponse;
import com.brivitra.polypay.xingye.PolyClient;
import com.brivitra.polypay.xingye.PolyModelClient;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring singleton whose state is only injected repositories and configuration, so one instance
 * serves concurrent queries.
 */
@Component
public class AliFundAuthOperationDetailQueryService {

    /**
     * Writes to the shared "pay" log category rather than a per-class logger.
     */
    private static final Log logger = LogFactory.getLog("pay");

    @Autowired
    private OrderAuthorizationThawRepository orderAuthorizationThawRepository;
    @Autowired
    private OrderAuthorizationPayRepository orderAuthorizationPayRepository;
    @Autowired
    private OrderAuthorizationThawThirdRepository orderAuthorizationThawThirdRepository;
    @Autowired
    private OrderAuthorizationPayThirdRepository orderAuthorizationPayThirdRepository;
    @Autowired
    private MerchantUserRepository merchantUserRepository;
    @Autowired
    private MerchantRepository merchantRepository;
    @Autowired
    private StoreUserRepository storeUserRepository;
    @Autowired
    private StoreRepository storeRepository;
    @Autowired
    private SignAliAuthMerchantRepository signAliAuthMerchantRepository;
    /**
     * Supplies the customer key used to build the client and the app id sent with each query.
     */
    @Autowired
    private AliPayFundAuthConfig aliPayFundAuthConfig;

    /**
     * Operation type "0" queries a freeze and "1" an unfreeze. At least one of the operation
     * number in the command and outTradeNo must be given. When both are given they must point to
     * the same record, or a BaseException is thrown. Local records are updated only when the
     * channel status is SUCCESS. Results for other accepted responses are copied straight from the
     * response.
     */
    public AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQuery(Appid appid, String outTradeNo, //外部订单号 选传
                                                                                 AliFundAuthOperationDetailQuery aliFundAuthOperationDetailQuery){
        //商户用户信息
        Long userId = aliFundAuthOperationDetailQuery.getMerchantUserId();
        // The merchant resolved here is used twice: its id for the ownership check and its signing
        // record for the merchant number sent to the channel.
        MerchantUser merchantUser = merchantUserRepository.fromId(new MerchantUserId(userId));
        Merchant merchant = merchantRepository.fromId(merchantUser.getMerchantId());
        SignAliAuthMerchant signAliAuthMerchant = signAliAuthMerchantRepository.fromMerchantId(merchant.getId());
        //查询订单状态的参数
        String outAuthOrderNum = null;//商户预授权订单编号
        String outOperationNum = aliFundAuthOperationDetailQuery.getOutOperationNumber();//外部商户授权操作编号
        OrderAuthorizationPay orderAuthorizationPay = null;
        OrderAuthorizationThaw orderAuthorizationThaw = null;
        //判断查询的是冻结还是解冻
        if ("0".equals(aliFundAuthOperationDetailQuery.getOperationType())){//冻结
            // Without an operation number, the freeze is found indirectly. The trade number leads
            // to a third-party record, and its stored pay id leads to the pay record.
            if (outOperationNum == null){
                //外部订单号
                if (outTradeNo == null){
                    // Code "300" marks missing identifiers, while "301" marks lookups that match
                    // nothing or disagree.
                    throw new BaseException("300", "商户授权操作流水号与外部订单号中必须传一个");
                }
                OrderAuthorizationPayThird orderAuthorizationPayThird = orderAuthorizationPayThirdRepository.infoByOutTradeNo(new OutTradeNo(outTradeNo));
                if (orderAuthorizationPayThird == null){
                    throw new BaseException("301", "订单不存在");
                }
                orderAuthorizationPay = orderAuthorizationPayRepository.fromId(orderAuthorizationPayThird.getOrderAuthorizationPayId());
                if (orderAuthorizationPay == null){
                    throw new BaseException("301", "订单不存在");
                }
            }else {
                //商户授权操作流水号
                orderAuthorizationPay = orderAuthorizationPayRepository.infoByOutOperationNum(outOperationNum);
                // The operation number alone is authoritative here. The trade number below is only
                // cross-checked, never used to choose the record.
                if (orderAuthorizationPay == null){
                    throw new BaseException("301", "订单不存在");
                }
                //外部商户授权单号
                if (outTradeNo != null){
                    OrderAuthorizationPayThird orderAuthorizationPayThird = orderAuthorizationPayThirdRepository.infoByOutTradeNo(new OutTradeNo(outTradeNo));
                    if (orderAuthorizationPayThird == null){
                        throw new BaseException("301", "外部商户授权单号有误");
                    }
                    // Rejects a trade number whose third-party record links to a different pay
                    // record than the operation number found.
                    if (!orderAuthorizationPayThird.getOrderAuthorizationPayId().equals(orderAuthorizationPay.getId())){
                        throw new BaseException("301", "外部商户授权单号和商户授权操作流水号关联关系有误");
                    }
                }
            }
            //设置冻结操作编号
            outOperationNum = orderAuthorizationPay.getFreezeOutOperationNumber();
            //设置预授订单号
            outAuthOrderNum = orderAuthorizationPay.getOutAuthOrderNumber();
        }else if ("1".equals(aliFundAuthOperationDetailQuery.getOperationType())){//解冻
            // An unfreeze needs both records. The thaw gives its own operation number, and its
            // parent pay record gives the pre-auth order number and the merchant for the ownership
            // check.
            if (outOperationNum == null){
                //外部订单号
                if (outTradeNo == null){
                    throw new BaseException("300", "商户授权操作流水号与外部订单号中必须传一个");
                }
                OrderAuthorizationThawThird orderAuthorizationThawThird = orderAuthorizationThawThirdRepository.infoByOutTradeNo(new OutTradeNo(outTradeNo));
                if (orderAuthorizationThawThird == null){
                    throw new BaseException("301", "订单不存在");
                }
                // Like a freeze lookup, but with one more hop: trade number to third-party thaw
                // record, to thaw, to parent pay record.
                orderAuthorizationThaw = orderAuthorizationThawRepository.fromId(orderAuthorizationThawThird.getOrderAuthorizationThawId());
                if (orderAuthorizationThaw == null){
                    throw new BaseException("301", "订单不存在");
                }
                orderAuthorizationPay = orderAuthorizationPayRepository.fromId(orderAuthorizationThaw.getOrderAuthorizationPayId());
                if (orderAuthorizationPay == null){
                    throw new BaseException("301", "订单不存在");
                }
            }else {
                //商户授权操作流水号
                orderAuthorizationThaw = orderAuthorizationThawRepository.infoByThawOutOperationNum(outOperationNum);
                if (orderAuthorizationThaw == null){
                    throw new BaseException("301", "订单不存在");
                }
                // The parent pay record is loaded even when the thaw was found directly, since the
                // ownership check and the query both need it.
                orderAuthorizationPay = orderAuthorizationPayRepository.fromId(orderAuthorizationThaw.getOrderAuthorizationPayId());
                if (orderAuthorizationPay == null){
                    throw new BaseException("301", "订单不存在");
                }
                //外部商户授权单号
                if (outTradeNo != null){
                    OrderAuthorizationThawThird orderAuthorizationThawThird = orderAuthorizationThawThirdRepository.infoByOutTradeNo(new OutTradeNo(outTradeNo));
                    if (orderAuthorizationThawThird == null){
                        throw new BaseException("301", "外部商户授权单号有误");
                    }
                    // Same consistency rule as the freeze branch, compared against thaw ids
                    // instead of pay ids.
                    if (!orderAuthorizationThawThird.getOrderAuthorizationThawId().equals(orderAuthorizationThaw.getId())){
                        throw new BaseException("301", "外部商户授权单号和商户授权操作流水号关联关系有误");
                    }
                }
            }
            //设置解冻操作编号
            outOperationNum = orderAuthorizationThaw.getThawOutOperationNumber();
            //设置预授订单号
            outAuthOrderNum = orderAuthorizationPay.getOutAuthOrderNumber();
        }else {
            // Any other value, including null, is rejected before any channel call is made.
            throw new BaseException("301", "操作类型有误");
        }
        //判断是否本商户授权订单
        if (!orderAuthorizationPay.getMerchantId().equals(merchant.getId())){
            // Checked only after the lookups, so a foreign order first passes every existence and
            // consistency check and is then refused with "080000".
            throw new BaseException("080000", "非本商户授权订单");
        }
        // A new client is built for each call from the configured customer key.
        PolyClient polyClient = new PolyModelClient(aliPayFundAuthConfig.getCustomerKey());
        AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset = new AliFundAuthOperationDetailQueryRequset();
        aliFundAuthOperationDetailQueryRequset.setAppId(aliPayFundAuthConfig.getCustomerAppId());
        aliFundAuthOperationDetailQueryRequset.setMerchantNum(signAliAuthMerchant.getMerchantNum());
        // outOperationNum now holds the number stored on the matched record, not the caller's
        // input. A query made by trade number alone therefore still sends an operation number.
        aliFundAuthOperationDetailQueryRequset.setOutAuthOperationNum(outOperationNum);
        aliFundAuthOperationDetailQueryRequset.setOutAuthOrderNum(outAuthOrderNum);
        // A fresh 24-length nonce from RandomDigital is generated for every request.
        aliFundAuthOperationDetailQueryRequset.setNonceStr(RandomDigital.randomNumberAll(24));

        //查询支付宝预授权授权信息
        AliFundAuthOperationDetailQueryResponse aliFundAuthOperationDetailQueryResponse = authoriseQuery(polyClient, aliFundAuthOperationDetailQueryRequset);
        logger.info("支付宝预授权授权信息查询返回参数："+aliFundAuthOperationDetailQueryResponse.toString());
        // Any response whose isSuccess is not "F" counts as accepted, including one with no
        // isSuccess value.
        if (aliFundAuthOperationDetailQueryResponse != null && !"F".equals(aliFundAuthOperationDetailQueryResponse.getIsSuccess())){
            //操作状态
            if ("INIT".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                //未操作
                AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQueryResult = new AliFundAuthOperationDetailQueryResult();
                // INIT returns early without touching any record and without setting outTradeNo on
                // the result, unlike the path at the end.
                BeanUtils.copyProperties(aliFundAuthOperationDetailQueryResponse, aliFundAuthOperationDetailQueryResult);
                return aliFundAuthOperationDetailQueryResult;
            }else if ("SUCCESS".equals(aliFundAuthOperationDetailQueryResponse.getStatus())){
                //操作成功
                OrderAuthorizationPay.Status authorizationStatus = OrderAuthorizationPay.Status.FREEZE;
                // The remaining amount string is parsed with BigDecimal, so a non-numeric value
                // throws NumberFormatException before any record changes.
                BigDecimal restAmount = new BigDecimal(aliFundAuthOperationDetailQueryResponse.getRestAmount());
                // compareTo ignores scale, so "0.00" and "0" both give COMPLETE. A value such as
                // "50.00" leaves the status at FREEZE.
                if (restAmount.compareTo(new BigDecimal(0)) == 0){
                    authorizationStatus = OrderAuthorizationPay.Status.COMPLETE;
                }
                // Which operation's record gets updated follows the operation type in the response,
                // not the requested operation type; either way the pay record takes this status.
                if ("FREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())){
                    //冻结成功
                    //修改预授权订单
                    orderAuthorizationPay.editOrderAuthorizationPay(new BigDecimal(aliFundAuthOperationDetailQueryResponse.getFreezeAmount()),
                            switchTime(aliFundAuthOperationDetailQueryResponse.getAliTransTime()),
                            aliFundAuthOperationDetailQueryResponse.getOutAuthOrderNum(),
                            aliFundAuthOperationDetailQueryResponse.getAliAuthOrderNum(),
                            authorizationStatus,
                            aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum(),
                            aliFundAuthOperationDetailQueryResponse.getOutAuthOperationNum());
                    // The edited pay record is saved with the channel's freeze amount, time, order
                    // numbers and operation numbers.
                    orderAuthorizationPayRepository.update(orderAuthorizationPay);
                }else if ("UNFREEZE".equals(aliFundAuthOperationDetailQueryResponse.getOperationType())){
                    //解冻成功
                    //修改解冻数据
                    String thawAliOperationNumber = aliFundAuthOperationDetailQueryResponse.getAliAuthOperationNum();
                    // The channel's own operation numbers and transaction time replace the thaw's
                    // fields. The thaw is rebuilt from its existing id with status TRUE rather
                    // than edited in place.
                    String thawOutOperationNumber = aliFundAuthOperationDetailQueryResponse.getOutAuthOperationNum();
                    Date thawTime = switchTime(aliFundAuthOperationDetailQueryResponse.getAliTransTime());
                    orderAuthorizationThaw = new OrderAuthorizationThaw(orderAuthorizationThaw.getId(),
                            OrderAuthorizationThaw.Status.TRUE,
                            thawTime,
                            thawAliOperationNumber,
                            thawOutOperationNumber);
                    orderAuthorizationThawRepository.update(orderAuthorizationThaw);
                    //修改预授权订单状态
                    orderAuthorizationPay.editStatus(authorizationStatus);
                    // The pay record is saved after the thaw. Only its status changes: COMPLETE
                    // when nothing remains frozen, otherwise FREEZE.
                    orderAuthorizationPayRepository.update(orderAuthorizationPay);
                }
            }
        }else {
            // The whole response is serialized as JSON for the failure log, then its error message
            // becomes the BaseException text.
            logger.info("支付宝预授权查询授权失败："+ JSON.toJSONString(aliFundAuthOperationDetailQueryResponse)+"...");
            throw new BaseException("080000", aliFundAuthOperationDetailQueryResponse.getErrorMsg());
        }

        // Reached after a SUCCESS update, and also for accepted statuses other than INIT and
        // SUCCESS or operation types other than FREEZE and UNFREEZE. In those cases no record
        // changes.
        AliFundAuthOperationDetailQueryResult aliFundAuthOperationDetailQueryResult = new AliFundAuthOperationDetailQueryResult();
        BeanUtils.copyProperties(aliFundAuthOperationDetailQueryResponse, aliFundAuthOperationDetailQueryResult);
        // The caller's trade number is echoed back as given, and is null when the query used only
        // an operation number.
        aliFundAuthOperationDetailQueryResult.setOutTradeNo(outTradeNo);
        return aliFundAuthOperationDetailQueryResult;
    }

    /**
     * Logs the request and sends it unchanged. Whatever execute returns is passed straight back.
     */
    private AliFundAuthOperationDetailQueryResponse authoriseQuery(PolyClient polyClient,
                                                                   AliFundAuthOperationDetailQueryRequset aliFundAuthOperationDetailQueryRequset){
        logger.info("支付宝预授权授权信息查询请求参数："+aliFundAuthOperationDetailQueryRequset.toString());
        return polyClient.execute(aliFundAuthOperationDetailQueryRequset);
    }

    /**
     * 时间转换
     */
    private Date switchTime(String time) {
        // The time string is read as epoch milliseconds, so "1000" becomes one second after the
        // epoch. A null string gives a null Date, and non-numeric text throws
        // NumberFormatException.
        return time != null ? new Date(Long.valueOf(time)) : null;
    }
}
