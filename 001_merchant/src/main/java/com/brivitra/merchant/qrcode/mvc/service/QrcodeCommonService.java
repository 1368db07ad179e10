package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.merchant.qrcode.mvc.dao.dto.MerchantQrcodeCommonVO;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeAddReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeAllUserReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeCommonNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeDIsableReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeEditReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeEnableReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeManagerByUserIdReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeSearchReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrocdeInfoReq;
import com.brivitra.merchant.qrcode.mvc.service.request.SearchQrcodeNameReq;
import com.brivitra.merchant.weixinmp.mvc.dao.dto.QrcodeName;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 二维码通用服务接口
 */
@RequestMapping("/business-qrcode-common-service")
public interface QrcodeCommonService {


    /**
     * 二维码列表（按名称搜索子账号）
     * @param qrcodeSearchReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/search",method= RequestMethod.POST)
    public MerchantQrcodeCommonVO search(QrcodeSearchReq qrcodeSearchReq) throws Exception;

    /**
     * 添加二维码
     * @param qrcodeAddReq
     * @throws Exception
     */
    @RequestMapping(value="/add",method= RequestMethod.POST)
    public void add(QrcodeAddReq qrcodeAddReq) throws Exception;

    /**
     * 编辑二维码
     * @param qrcodeEditReq
     * @throws Exception
     */
    @RequestMapping(value="/edit",method= RequestMethod.POST)
    public void edit(QrcodeEditReq qrcodeEditReq) throws Exception;

    /**
     * 根据二维码ID查询二维码详情
     * @param qrocdeInfoReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/info",method= RequestMethod.POST)
    public MerchantQrcodeCommonVO info(QrocdeInfoReq qrocdeInfoReq) throws Exception;

    /**
     * 关闭二维码（聚合支付，微信直接支付，服务商支付）
     * @param qrcodeDIsableReq
     * @throws Exception
     */
    @RequestMapping(value="/disable",method= RequestMethod.POST)
    public void disable(QrcodeDIsableReq qrcodeDIsableReq) throws Exception;

    /**
     * 开启二维码（聚合支付，微信直接支付，服务商支付）
     * @param qrcodeEnableReq
     * @throws Exception
     */
    @RequestMapping(value="/enable",method= RequestMethod.POST)
    public void enable(QrcodeEnableReq qrcodeEnableReq) throws Exception;

    /**
     * 模糊查询二维码名称
     * @param qrcodeCommonNameReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/qrcode-name",method= RequestMethod.POST)
    public MerchantQrcodeCommonVO qrcodeName(QrcodeCommonNameReq qrcodeCommonNameReq) throws Exception;

    /**
     * 直接查询所有子账号List
     * @param qrcodeAllUserReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/all-users",method= RequestMethod.POST)
    public MerchantQrcodeCommonVO allUsers(QrcodeAllUserReq qrcodeAllUserReq) throws Exception;

    /**
     * 查询所有子账号List（同时根据传递的userid查询分组）
     * @param managerByUserIdReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value="/manager-all-userbyuserid",method= RequestMethod.POST)
    public MerchantQrcodeCommonVO managerAllUsersByUserId(QrcodeManagerByUserIdReq managerByUserIdReq) throws Exception;


    /**
     * 模糊搜索二维码名称
     * @param searchQrcodeNameReq
     * @return
     */
    @RequestMapping(value="/search-qrcode-name",method= RequestMethod.POST)
    public List<QrcodeName> searchQrcodeName(SearchQrcodeNameReq searchQrcodeNameReq) throws Exception;
}
