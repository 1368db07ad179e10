/*
 * Declares the order-side payment endpoints as a Spring interface, each a POST under
 * /qrcode-pay-service with a camelCase path. They cover generating an order, reading an order
 * body, and fetching WeChat and Alipay service-provider settings. They also cover creating a pay
 * QR code, looking up goods tags and an Alipay shop id, and saving a code type. generateOrders
 * returns MerchantPayOrderCommon, whose status text and order type name are derived from its
 * inherited status and type.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipay.model.AgentAliIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model.MerchantWXIsvCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.CreatePayQrcodeResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.CreatePayQrcodeReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GenerateOrdersReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAliShopIdReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetOrderBodyReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetWxIsvReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.PayOrderCodeTypeReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.SearchGoodsTagByMerchantIdReq;
import com.brivinia.partner.platform.model.AgentAliPayMerchant;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix for every method below; generateOrders, for example, answers at
 * /qrcode-pay-service/generateOrders.
 */
@RequestMapping("/qrcode-pay-service")
public interface PayService {


    /**
     * 生成订单信息
     */
    @RequestMapping(value = "/generateOrders",method = RequestMethod.POST)
    MerchantPayOrderCommon generateOrders(GenerateOrdersReq generateOrdersReq)throws Exception;


    /**
     * 获取订单内容
     * @param getOrderBodyReq
     */
    @RequestMapping(value = "/getOrderBody",method = RequestMethod.POST)
    String getOrderBody(GetOrderBodyReq getOrderBodyReq) ;

    /**
     * 获取微信服务商信息
     * @param req
     * @throws BaseException
     */
    @RequestMapping(value = "/getWXIsv",method = RequestMethod.POST)
    public MerchantWXIsvCommon getWXIsv(GetWxIsvReq req) throws BaseException;

    /**
     * 获取支付宝服务商信息
     */
    @RequestMapping(value = "/getAliIsv",method = RequestMethod.POST)
    public AgentAliIsvCommon getAliIsv(AgentAliPayMerchant agentAliPayMerchant) throws BaseException;

    /**
     * 获取到店扫码二维码
     */
    @RequestMapping(value = "/createPayQrcode",method = RequestMethod.POST)
    CreatePayQrcodeResult createPayQrcode(CreatePayQrcodeReq createPayQrcodeReq) throws BaseException;


    /**
     * 获取商品标记
     */
    @RequestMapping(value = "/searchGoodsTagByMerchantId",method = RequestMethod.POST)
    public String searchGoodsTagByMerchantId(SearchGoodsTagByMerchantIdReq req);

    /**
     * Returns the shop id as a plain String and declares no checked exception, unlike getWXIsv and
     * getAliIsv.
     */
    @RequestMapping(value = "/getALiShopId",method = RequestMethod.POST)
    public String getALiShopId(GetAliShopIdReq aliShopIdReq);

    /**
     * Returns nothing and declares no checked exception, so success is known only by the call not
     * throwing.
     */
    @RequestMapping(value = "/saveOrUpdateCodeType",method = RequestMethod.POST)
    public void saveOrUpdateCodeType(PayOrderCodeTypeReq  payChannelReq);

}
