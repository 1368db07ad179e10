/*
 * Declares the app's QR-code operations as POST endpoints under the /business-qrcode-service
 * prefix. Each takes a single request object and declares BaseException. The operations form three
 * groups: account-level name lookup, search, create and edit; store-prefixed search, create, edit
 * and user real-name lookup; and client, store-client and clerk-client name lookups. The info and
 * status calls stand alone. The create, edit and status calls return void, so their outcome is
 * only success or an exception.
 */
package com.brivitra.merchant.qrcode.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.qrcode.mvc.dao.dto.ResultQrcodInfo;
import com.brivitra.merchant.qrcode.mvc.service.dto.ResultQrcodeSearchVO;
import com.brivitra.merchant.qrcode.mvc.service.dto.SearchQrcodeNameDtoVO;
import com.brivitra.merchant.qrcode.mvc.service.request.ClerkClientQrcodeNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.ClientQrcodeNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.CreateQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.EditQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.InfoQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrcodeNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.QrocdeStatusReq;
import com.brivitra.merchant.qrcode.mvc.service.request.SearchQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.StoreClientQrcodeNameReq;
import com.brivitra.merchant.qrcode.mvc.service.request.StoreCreateQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.StoreEditQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.StoreSearchQrcodeReq;
import com.brivitra.merchant.qrcode.mvc.service.request.StoreSearchUserRealNameReq;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 〈APP 二维码 接口〉
 *
 */
@RequestMapping(value = "/business-qrcode-service")
public interface AppQrcodeService {


    /**
     * Shares the SearchQrcodeNameDtoVO result with the three client-side name lookups further
     * down, so a caller can handle all four responses the same way; only the request type and path
     * differ.
     */
    @RequestMapping(value = "/qrcode-name",method = RequestMethod.POST)
    SearchQrcodeNameDtoVO qrcodeName(QrcodeNameReq qrcodeNameReq) throws BaseException;


    /**
     * Returns the same ResultQrcodeSearchVO as storeSearchQrcode; the two differ only in request
     * type, SearchQrcodeReq versus StoreSearchQrcodeReq.
     */
    @RequestMapping(value = "/search-qrcode",method = RequestMethod.POST)
    ResultQrcodeSearchVO searchQrcode(SearchQrcodeReq searchQrcodeReq) throws BaseException;

    /**
     * No id or result comes back, so a caller that needs the created code has to query it
     * afterwards through a search or info call.
     */
    @RequestMapping(value = "/create-qrcode",method = RequestMethod.POST)
    void createQrcode(CreateQrcodeReq createQrcodeReq) throws BaseException;

   /**
    * Account-level counterpart of storeEditQrcode; any rejection reaches the caller only as a
    * BaseException.
    */
   @RequestMapping(value = "/edit-qrcode",method = RequestMethod.POST)
    void editQrcode(EditQrcodeReq editQrcodeReq) throws BaseException;
    /**
     * 获取二维码信息
     * */
    @RequestMapping(value = "/info-qrcode",method = RequestMethod.POST)
    ResultQrcodInfo infoQrcode(InfoQrcodeReq info) throws BaseException;

    /**
     * 二维码状态修改
     * */
    @RequestMapping(value = "/qrcode-status",method = RequestMethod.POST)
    void qrcodeStatus(QrocdeStatusReq status) throws BaseException;


    /**
     * 查询用户的真实姓名
     * */
    @RequestMapping(value = "/store-search-user-realname",method = RequestMethod.POST)
    List<ResultUserRealname> storeSearchUserRealname(StoreSearchUserRealNameReq storeSearchUserRealNameReq) throws BaseException;

    /**
     * 查询动态码名称列表信息
     * */
    @RequestMapping(value = "/store-search-qrcode",method = RequestMethod.POST)
    ResultQrcodeSearchVO storeSearchQrcode(StoreSearchQrcodeReq storeSearchQrcodeReq) throws BaseException;

    /**
     * 创建动态码
     * */
    @RequestMapping(value = "/store-create-qrcode",method = RequestMethod.POST)
    void storeCreateQrcode(StoreCreateQrcodeReq storeCreateQrcodeReq) throws BaseException;

    /**
     * 编辑动态码
     * */
    @RequestMapping(value = "/store-edit-qrcode",method = RequestMethod.POST)
    void storeEditQrcode(StoreEditQrcodeReq storeEditQrcodeReq) throws BaseException;

    /**
     * 客户端获取动态码名称接口
     * */
    @RequestMapping(value = "/client-qrcode-name",method = RequestMethod.POST)
    SearchQrcodeNameDtoVO clientQrcodeName(ClientQrcodeNameReq clientQrcodeNameReq) throws BaseException;


    /**
     * 门店客户端获取动态码名称接口
     * */
    @RequestMapping(value = "/store-client-qrcode-name",method = RequestMethod.POST)
    SearchQrcodeNameDtoVO storeClientQrcodeName(StoreClientQrcodeNameReq storeClientQrcodeNameReq) throws BaseException;

    /**
     * 店员客户端获取动态码名称接口
     * */
    @RequestMapping(value = "/clerk-client-qrcode-name",method = RequestMethod.POST)
    SearchQrcodeNameDtoVO clerkClientQrcodeName(ClerkClientQrcodeNameReq clerkClientQrcodeNameReq) throws BaseException;

}
