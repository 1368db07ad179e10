/*
 * Declares the manager-facing QR code contract as eight POST operations under one path prefix.
 * Four of them are queries: list search, detail by QR code ID, fuzzy name lookup and the full
 * sub-account list. All four share MerchantQrcodeCommonVO as their return type, so one wrapper
 * carries lists, details, names and users alike. The other four change state: add, edit, disable
 * and enable, and they return nothing. Every method declares the checked Exception, so both
 * implementers and callers must handle or propagate it. The interface imposes no order on calls.
 */
package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerAllUserReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrcodeAddReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrcodeEditReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrcodeEnableReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrcodeInfoReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrcodeNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerQrocdeDIsableReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ManagerSearchReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix is joined to each method path, so the sub-account list is served at
 * /business-manager-qrcode-commonservice/manager-all-users. QrcodeCommonService also declares
 * /search, /add, /edit, /info, /disable and /enable under its own different prefix. The two sets
 * of routes stay distinct only because these prefixes differ.
 */
@RequestMapping("/business-manager-qrcode-commonservice")
public interface ManagerQrcodeCommonService {

    /**
     * 二维码列表（按名称搜索子账号）
     * @param qrcodeSearchReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/search",method= RequestMethod.POST)
    MerchantQrcodeCommonVO search(ManagerSearchReq qrcodeSearchReq) throws Exception;

    /**
     * 添加二维码
     * @param qrcodeAddReq
     * @throws Exception
     */
    @RequestMapping(value="/add",method= RequestMethod.POST)
    void add(ManagerQrcodeAddReq qrcodeAddReq) throws Exception;

    /**
     * 编辑二维码
     * @param qrcodeEditReq
     * @throws Exception
     */
    @RequestMapping(value="/edit",method= RequestMethod.POST)
    void edit(ManagerQrcodeEditReq qrcodeEditReq) throws Exception;

    /**
     * 根据二维码ID查询二维码详情
     * @param qrocdeInfoReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/info",method= RequestMethod.POST)
    MerchantQrcodeCommonVO info(ManagerQrcodeInfoReq qrocdeInfoReq) throws Exception;

    /**
     * 关闭二维码（聚合支付，微信直接支付，服务商支付）
     * @param qrocdeDIsableReq
     * @throws Exception
     */
    @RequestMapping(value="/disable",method= RequestMethod.POST)
    void disable(ManagerQrocdeDIsableReq qrocdeDIsableReq) throws Exception;

    /**
     * 开启二维码（聚合支付，微信直接支付，服务商支付）
     * @param qrcodeEnableReq
     * @throws Exception
     */
    @RequestMapping(value="/enable",method= RequestMethod.POST)
    void enable(ManagerQrcodeEnableReq qrcodeEnableReq) throws Exception;

    /**
     * 模糊查询二维码名称
     * @param managerQrcodeNameReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/manager-qrcode-name",method= RequestMethod.POST)
    MerchantQrcodeCommonVO managerQrcodeName(ManagerQrcodeNameReq managerQrcodeNameReq) throws Exception;

    /**
     * 查询所有子账号List
     * @param managerAllUserReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/manager-all-users",method= RequestMethod.POST)
    MerchantQrcodeCommonVO managerAllUsers(ManagerAllUserReq managerAllUserReq) throws Exception;

}
