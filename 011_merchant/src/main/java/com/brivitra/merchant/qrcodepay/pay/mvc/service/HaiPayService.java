/*
 * Declares the HTTP endpoints of a HaiPay-side service as a Spring interface, each one a POST
 * under the prefix set on the interface. The operations look up a merchant's key by code, a
 * merchant user, commission data, open ids, and agent pay orders with their third-party records,
 * and they save device info. checkApplicationStatus returns nothing and reports a failed check
 * only by throwing UnauthorizedException. The declared exceptions differ by method: Exception,
 * BaseException, UnauthorizedException or none.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.HaiPayMerchantOpenIds;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.HaipayDeviceInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CommissionCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.UnauthorizedException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAgentOrderpayReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetCommissionCommonReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetMerchantKeyReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetMerchantuserReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetOpenIdReq;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentOrderPayThird;
import com.brivinia.partner.platform.model.AgentOrderPayThirdCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Each method path is appended to this prefix, so getMerchantKey answers at
 * /qrcodepay-haipay-service/getmerchant-key.
 */
@RequestMapping("/qrcodepay-haipay-service")
public interface HaiPayService {

    /**
     *  通过系统code查询商户密钥命令
     * @param code
     * @throws Exception
     */
    @RequestMapping(value = "/getmerchant-key",method = RequestMethod.POST)
    MerchantApplicationCommon getMerchantKey(GetMerchantKeyReq code) throws Exception;

    /**
     * 通过店铺id跟工作人员openid查询店员信息
     * @param openid
     * @throws Exception
     */
    @RequestMapping(value = "/getmerchant-user",method = RequestMethod.POST)
    AgentMerchantUser getMerchantUser(GetMerchantuserReq openid) throws Exception;

    /**
     * 核对应用授权及其状态
     */
    @RequestMapping(value = "/check-application-status",method = RequestMethod.POST)
    void checkApplicationStatus(MerchantApplicationCommon merchantApplication) throws UnauthorizedException;

    @RequestMapping(value = "/get-commission-common",method = RequestMethod.POST)
    CommissionCommon getCommissionCommon(GetCommissionCommonReq getCommissionCommonReq) throws BaseException;


    /**
     * getOpenid and getOpenidList take the same GetOpenIdReq. The first yields one id as a String;
     * the second yields a HaiPayMerchantOpenIds holder.
     */
    @RequestMapping(value = "/get-open-id",method = RequestMethod.POST)
    String getOpenid(GetOpenIdReq code) throws BaseException;

    @RequestMapping(value = "/get-open-id-list",method = RequestMethod.POST)
    HaiPayMerchantOpenIds getOpenidList(GetOpenIdReq code) throws BaseException;

    /**
     * Declares no checked exception, unlike the lookups above, so a failed call can only surface
     * as an unchecked exception.
     */
    @RequestMapping(value = "/get-agent-order-pay",method = RequestMethod.POST)
    AgentOrderPayWithBLOBs getAgentOrderpay(GetAgentOrderpayReq orderTradpayNo);

    /**
     * 获取代理商订单的第三方订单列表
     * @param agentPayOrderNo
     */
    @RequestMapping(value = "/get-agent-orderpay-thrid",method = RequestMethod.POST)
    List<AgentOrderPayThird> getAgentOrderPayThirdList(AgentOrderPayThirdCriteria agentPayOrderNo);

    /**
     * Takes no input and returns nothing, so a caller can observe only whether the call throws.
     */
    @RequestMapping(value = "/test-exception",method = RequestMethod.POST)
    void testException();

    /**
     * Like testException, it is void and declares no exception, so a caller gets no value back to
     * confirm the save.
     */
    @RequestMapping(value = "/save-device-info",method = RequestMethod.POST)
    void saveDeviceInfo(HaipayDeviceInfo haipayDeviceInfo);
}
