/*
 * Declares a Spring MVC contract of seven POST endpoints under one base path; each method takes a
 * single request object and declares a checked Exception that every caller must handle.
 */
package com.brivitra.merchant.weixinmp.mvc.service;

import com.brivitra.merchant.weixinmp.mvc.service.dto.CancelListVO;
import com.brivitra.merchant.weixinmp.mvc.service.dto.ConfigCard;
import com.brivitra.merchant.weixinmp.mvc.service.dto.WxCancelCode;
import com.brivitra.merchant.weixinmp.mvc.service.request.CancelCodeReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.CancelListReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.ClerkCancelListReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.SearchCodeReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.StoreCancelListReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxCheckReq;
import com.brivitra.merchant.weixinmp.mvc.service.request.WxConfigReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The class-level path is prefixed to each method path, so config maps to
 * /business-wxcard-service/config.
 */
@RequestMapping( "/business-wxcard-service")
public interface WxCardService {

    @RequestMapping(value = "/config", method = RequestMethod.POST)
    ConfigCard config(WxConfigReq req) throws Exception;

    @RequestMapping(value = "/search-code", method = RequestMethod.POST)
    WxCancelCode searchCode(SearchCodeReq req) throws Exception;

    /**
     * Returns nothing, so callers learn of failure only through the thrown exception.
     */
    @RequestMapping(value = "/canel-code", method = RequestMethod.POST)
    void cancelCode(CancelCodeReq req) throws Exception;

    /**
     * The three list endpoints share CancelListVO as their result and differ only in their request
     * type.
     */
    @RequestMapping(value = "/cancel-list", method = RequestMethod.POST)
    CancelListVO cancelList(CancelListReq req) throws Exception;

    @RequestMapping(value = "/store-cancel-list", method = RequestMethod.POST)
    CancelListVO storeCancelList(StoreCancelListReq req) throws Exception;

    @RequestMapping(value = "/clerk-cancel-list", method = RequestMethod.POST)
    CancelListVO clerkCancelList(ClerkCancelListReq req)throws Exception;

    /**
     * The result is a boxed Integer, so by the language it can be null and callers should not
     * unbox it blindly.
     */
    @RequestMapping(value = "/check", method = RequestMethod.POST)
    Integer check(WxCheckReq req)throws Exception;

}
