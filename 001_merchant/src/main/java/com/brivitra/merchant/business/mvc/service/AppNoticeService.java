package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.business.mvc.service.dto.ResultSystemNoticeVO;
import com.brivitra.merchant.business.mvc.service.dto.ResultTradeNoticeVO;
import com.brivitra.merchant.business.mvc.service.request.SystemNoticeRequest;
import com.brivitra.merchant.business.mvc.service.request.TradeNoticeClerkRequest;
import com.brivitra.merchant.business.mvc.service.request.TradeNoticeRequest;
import com.brivitra.merchant.business.mvc.service.request.TradeNoticeStoreRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * app通知服务，用于控制是否有通知
 */
@RequestMapping("/business-notice-service")
public interface AppNoticeService {

    /**
     * 商户交易通知
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/trade-notice",method = RequestMethod.POST)
    ResultTradeNoticeVO tradeNotice(TradeNoticeRequest request) throws BaseException;

    /**
     * 店员交易通知
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/trade-notice-store",method = RequestMethod.POST)
    ResultTradeNoticeVO tradeNoticeStore(TradeNoticeStoreRequest request) throws BaseException;

    /**
     * 门店下用户交易通知
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/trade-notice-clerk",method = RequestMethod.POST)
    ResultTradeNoticeVO tradeNoticeClerk(TradeNoticeClerkRequest request) throws BaseException;

    /**
     * 系统通知消息
     * @param request
     * @return
     * @throws BaseException
     */
    @RequestMapping(value = "/system-notice",method = RequestMethod.POST)
    ResultSystemNoticeVO systemNotice(SystemNoticeRequest request) throws BaseException;
}
