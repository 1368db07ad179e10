package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.common.AgentAliIsvCommon;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.CreatePayH5Info;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.command.CreatePayQrcodeInfo;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayH5Result;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayQrcodeResult;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;
import com.brivinia.partner.platform.model.AgentAlipayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import com.brivinia.partner.platform.model.AgentWXPayOrder;

import java.math.BigDecimal;

/**
 * Amounts and discounts are BigDecimal; the wxPay and generateOrders docs give amounts in yuan
 * with two decimal places, while settleRate in wxPay is an Integer.
 */
public interface PayService {

    /**
     * @param merchantUserId 支付操作员信息
     * @param authCode 支付授权码
     * @param body 订单名称
     * @param amount 订单金额（元，2位小数）
     * @param storeCode 门店code
     * @param shopCode 商家服务端厂商code
     * @param operatorNo 门店操作员号
     * @param cusDefRemark 用户自定义编号
     * @param tradeType 交易类型 1-线上微信支付，2-线下微信支付
     * @param settleRate 结算费率
     * @param discount 优惠金额
     * @param couponNo 优惠券号
     * @param orderSource 订单来源
     * @param deviceInfo 标识设备编号
     * @throws Exception
     */
    MerchantPayOrderCommon wxPay(Long merchantUserId, String authCode, String body, BigDecimal amount, String storeCode, String shopCode, String operatorNo, String cusDefRemark, Integer tradeType, Integer settleRate, BigDecimal discount, String couponNo, Byte orderSource, String deviceInfo) throws Exception;

    /**
     * 门店收款->微信撤销(仅限支付门店)
     * @param merchantUserId 商户用户
     * @param orderId 订单id
     * @throws Exception
     */
    void wxPayReverseSelfStore(Long merchantUserId, Long orderId) throws Exception;

    /**
     * 支付授权（自有平台）->微信撤销（仅限支付授权（自有平台））
     * @param merchantUserId 商户用户
     * @param orderId 订单id
     * @throws Exception
     */
    void wxPayReverseSelf(Long merchantUserId, Long orderId) throws Exception;

    /**
     * 智能硬件聚合支付订单
     */
    void wxPayReverseAll(Long merchantUserId, Long orderId) throws Exception;

    /**
     * 生成聚合支付订单
     * @param merchantUserId 商户用户的信息
     * @param amount 订单金额（元，2位小数）
     * @param inputType 操作员录入的支付方式选择（沿用原智能硬件code）
     * @throws Exception
     */
    MerchantPayOrderCommon generateOrders(Long merchantUserId, BigDecimal amount, Byte inputType) throws Exception;

    /**
     * 服务端订单参数，统一检查入口
     * @param body 订单名称
     * @param merchant 商户信息
     * @param merchantUser 商户用户信息
     */
    String getOrderBody(String body, AgentMerchant merchant, MerchantUserCommon merchantUser);

    /**
     * 微信查询支付策略获取微信服务商appid 和 mchid）
     * @param merchantId 商家id
     * @return 微信真实商家的信息
     * @throws BaseException
     */
    MerchantWXIsvCommon getWXIsv(Long merchantId) throws BaseException;

    /**
     * 支付宝查询支付策略获取支付宝服务商appid 和 mchid）
     * @param alipayMerchant 支付宝真实商家的信息
     * @return 支付宝真实商家的信息
     * @throws BaseException
     */
    AgentAliIsvCommon getAliIsv(AgentAliPayMerchant alipayMerchant) throws BaseException;

    /**
     * Takes the merchant user id, the websocket id, and the qrcode's merchant id and user id, along
     * with the qrcode info.
     */
    CreatePayQrcodeResult createPayQrcode(Long merchantUserId, CreatePayQrcodeInfo createPayQrcodeInfo, String websocketId, Long qrcodeMerchantId, Long qrcodeUserId) throws BaseException;

    /**
     * Unlike createPayQrcode, this declares no checked exception, so failures can only surface as
     * unchecked ones.
     */
    CreatePayH5Result createPayH5(CreatePayH5Info createPayH5Info, Long agentId, Long merchantId);

    /**
     * Returns nothing and receives the base order as an argument. payType and source are Integer,
     * while orderSource is a Byte as in wxPay.
     */
    void insertPayOrder(AgentPayOrderWithBLOBs agentPayOrder, MerchantUserCommon merchantUser, AgentMerchant merchant, String orderId, String outTradeNo, BigDecimal amount, Integer payType, Integer source, BigDecimal discount, String couponNo, Byte orderSource, String device, String rateId);

    /**
     * Alipay-specific insert. aliIsv has the type returned by getAliIsv, and this method may throw
     * BaseException.
     */
    void insertAliPayOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentAlipayOrderWithBLOBs agentAlipayOrder, AgentMerchant merchant, AgentAliIsvCommon aliIsv) throws BaseException;

    /**
     * WeChat counterpart of insertAliPayOrder. wxIsv has the type returned by getWXIsv.
     */
    void insertWXPayOrder(AgentPayOrderWithBLOBs agentPayOrder, AgentWXPayOrder agentWXPayOrder, AgentMerchant merchant, MerchantWXIsvCommon wxIsv) throws BaseException;

    String searchGoodsTagByMerchantId(Long merchantId);

    /**
     * Looked up by merchant id alone, like searchGoodsTagByMerchantId.
     */
    String getALiShopId(Long merchantId);
}
