/*
 * Serves the app's notice screens: paged trade notices for three roles (merchant, store, clerk),
 * paged system notices, and a first-load summary for each role. Every endpoint passes the token
 * header to RedisService to get a merchant user id, asks AppNoticeService for a page, and reshapes
 * the service result into web DTOs through two private mappers. resultNoticeDtoVO is shared by the
 * three trade endpoints. firstNotice is shared by the three first-load endpoints, which pair a
 * trade notice with a system notice.
 */
package com.brivitra.merchant.business.web.controller;

import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.dao.dto.ResultSystemNotice;
import com.brivitra.merchant.business.mvc.dao.dto.ResultTradeNotice;
import com.brivitra.merchant.business.mvc.service.AppNoticeService;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.dto.ResultSystemNoticeVO;
import com.brivitra.merchant.business.mvc.service.dto.ResultTradeNoticeVO;
import com.brivitra.merchant.business.web.request.TradeNoticeForm;
import com.brivitra.merchant.business.web.response.FirstNotice;
import com.brivitra.merchant.business.web.response.NoticeDto;
import com.brivitra.merchant.business.web.response.NoticeDtoVO;
import com.brivitra.merchant.business.web.response.SystemNoticeDto;
import com.brivitra.merchant.business.web.response.SystemNoticeDtoVO;
import com.brivitra.merchant.base.web.request.Page;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/notice/app")
public class AppNoticeController {

    /**
     * Turns the token header value into the merchant user id in every endpoint.
     */
    @Autowired
    private RedisService redisService;

    @Autowired
    private AppNoticeService appNoticeService;

    /**
     * 交易提醒
     * @param request
     * @return
     */
    @RequestMapping(value = "/trade-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("21001")
    public Response tradeNotice(HttpServletRequest request, TradeNoticeForm tradeNoticeForm)throws Exception{
        Response response = new Response(false);
        // A form without a page falls back to a freshly constructed Page, which the service
        // receives unchanged.
        Page page = tradeNoticeForm.getPage() == null ? new
                Page():tradeNoticeForm.getPage();
        ResultTradeNoticeVO resultTradeNoticeVO = appNoticeService.tradeNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        // This mapping is shared with the store and clerk variants, so changing a field in
        // resultNoticeDtoVO changes all three responses.
        NoticeDtoVO noticeDtoVO = resultNoticeDtoVO(resultTradeNoticeVO);
        response.setData(noticeDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 门店交易提醒
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-trade-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("31001")
    public Response tradeNoticeStore(HttpServletRequest request, TradeNoticeForm tradeNoticeForm)throws Exception{
        Response response = new Response(false);
        Page page = tradeNoticeForm.getPage() == null ? new
                Page():tradeNoticeForm.getPage();
        // Same flow as tradeNotice; only the service query (tradeNoticeStore) and the permission
        // code differ.
        ResultTradeNoticeVO resultTradeNoticeVO = appNoticeService.tradeNoticeStore(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        NoticeDtoVO noticeDtoVO = resultNoticeDtoVO(resultTradeNoticeVO);
        response.setData(noticeDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 店员交易提醒
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-trade-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("41001")
    public Response tradeNoticeClerk(HttpServletRequest request, TradeNoticeForm tradeNoticeForm)throws Exception{
        Response response = new Response(false);
        Page page = tradeNoticeForm.getPage() == null ? new
                Page():tradeNoticeForm.getPage();
        // Clerk variant: only the service method and the permission code differ from tradeNotice.
        ResultTradeNoticeVO resultTradeNoticeVO = appNoticeService.tradeNoticeClerk(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        NoticeDtoVO noticeDtoVO = resultNoticeDtoVO(resultTradeNoticeVO);
        response.setData(noticeDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 系统通知
     * @param request
     * @return
     */
    @RequestMapping(value = "/system-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    public Response systemNotice(HttpServletRequest request, TradeNoticeForm tradeNoticeForm)throws Exception{
        Response response = new Response(false);
        // Same default-page fallback as the trade endpoints.
        Page page = tradeNoticeForm.getPage() == null ? new
                Page():tradeNoticeForm.getPage();
        // Despite its name, this local holds the system notice result.
        ResultSystemNoticeVO resultTradeNoticeVO = appNoticeService.systemNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        List<SystemNoticeDto> systemNoticeDtos = new ArrayList<SystemNoticeDto>();
        SystemNoticeDtoVO systemNoticeDtoVO = new SystemNoticeDtoVO();
        // When the service returns a null list, the VO's notice list is left unset rather than
        // empty, while the page is still copied below.
        if (resultTradeNoticeVO.getResultSystemNotice() != null) {
            List<ResultSystemNotice> resultTradeNotices = resultTradeNoticeVO.getResultSystemNotice();
            for (ResultSystemNotice resultSystemNotice : resultTradeNotices) {
                SystemNoticeDto systemNoticeDto = new SystemNoticeDto();
                systemNoticeDto.setType(resultSystemNotice.getType());
                // A null attachment becomes an empty string, so the field is always sent as text.
                if (resultSystemNotice.getAttachment() == null) {
                    systemNoticeDto.setAttachment("");
                } else {
                    systemNoticeDto.setAttachment(resultSystemNotice.getAttachment());
                }
                systemNoticeDto.setContent(resultSystemNotice.getContent());
                systemNoticeDto.setId(resultSystemNotice.getId());
                systemNoticeDto.setReleaseTime(resultSystemNotice.getReleaseTime());
                systemNoticeDto.setTitle(resultSystemNotice.getTitle());
                systemNoticeDtos.add(systemNoticeDto);
            }
            systemNoticeDtoVO.setSystemNoticeDto(systemNoticeDtos);
        }
        // The page comes from the service result, not from the request, so whatever the service
        // put into it reaches the client.
        systemNoticeDtoVO.setPage(resultTradeNoticeVO.getPage());
        response.setData(systemNoticeDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 第一次加载交易提醒页面
     * @param request
     * @return
     */
    @RequestMapping(value = "/first-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("21001")
    public Response firstNotice(HttpServletRequest request)throws Exception{
        Response response = new Response(false);
        // The first-load view needs one item of each kind: it asks for page 1 with one entry per
        // page, and the same Page instance is reused for both service calls.
        Page page =new Page();
        FirstNotice firstNotice = new FirstNotice();
        page.setPageNO(1);
        page.setEveryPageCount(1);
        // Trade and system notices are fetched in two separate calls, and each call resolves the
        // token again.
        ResultTradeNoticeVO tradeNotice = appNoticeService.tradeNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        ResultSystemNoticeVO SystemNotice =appNoticeService.systemNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        // The FirstNotice created above is replaced here by the one the helper builds.
        firstNotice = firstNotice(tradeNotice,SystemNotice);
        response.setData(firstNotice);
        response.setSuccess(true);
        return response;
    }

    /**
     * 门店第一次加载交易提醒页面
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-first-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("31002")
    public Response storeFirstNotice(HttpServletRequest request)throws Exception{
        Response response = new Response(false);
        Page page =new Page();
        FirstNotice firstNotice = new FirstNotice();
        page.setPageNO(1);
        page.setEveryPageCount(1);
        // Differs from firstNotice only in using tradeNoticeStore and its own permission code;
        // system notices come from the same systemNotice call.
        ResultTradeNoticeVO tradeNotice = appNoticeService.tradeNoticeStore(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        ResultSystemNoticeVO SystemNotice =appNoticeService.systemNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        firstNotice = firstNotice(tradeNotice,SystemNotice);
        response.setData(firstNotice);
        response.setSuccess(true);
        return response;
    }

    /**
     * 店员第一次加载交易提醒页面
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-first-notice", produces = MediaType.APPLICATION_JSON_VALUE)
    @ResponseBody
    @Token
    @Permissions("41002")
    public Response clerkFirstNotice(HttpServletRequest request)throws Exception{
        Response response = new Response(false);
        Page page =new Page();
        FirstNotice firstNotice = new FirstNotice();
        page.setPageNO(1);
        page.setEveryPageCount(1);
        // Clerk variant: trade data comes from tradeNoticeClerk, and system data from the shared
        // systemNotice call.
        ResultTradeNoticeVO tradeNotice = appNoticeService.tradeNoticeClerk(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        ResultSystemNoticeVO SystemNotice =appNoticeService.systemNotice(redisService.getMerchantUserID(
                request.getHeader("token")), page);
        firstNotice = firstNotice(tradeNotice,SystemNotice);
        response.setData(firstNotice);
        response.setSuccess(true);
        return response;
    }

    /**
     * 处理第一次加载通知的数据
     * @param tradeNotice
     * @param systemNotice
     * @return
     * @throws Exception
     */
    private static FirstNotice firstNotice(ResultTradeNoticeVO tradeNotice,ResultSystemNoticeVO systemNotice)throws Exception{
        // Flattens the first element of each list into one FirstNotice. A null list leaves that
        // half of the fields unset, so the client may get trade fields without system fields, or
        // the reverse.
        FirstNotice firstNotice = new FirstNotice();
        if(tradeNotice.getResultTradeNotices() != null) {
            // Only index 0 is read, which is the single entry the callers asked for with their
            // one-per-page request.
            ResultTradeNotice resultTradeNotice = tradeNotice.getResultTradeNotices().get(0);
            firstNotice.setTradeAmount(resultTradeNotice.getAmount());
            firstNotice.setTradeTime(resultTradeNotice.getPayTime());
            firstNotice.setTradeType(resultTradeNotice.getType());
            firstNotice.setTradeStatus(resultTradeNotice.getStatus());
        }
        if(systemNotice.getResultSystemNotice() !=null) {
            // The system half takes only content, release time and title; type, id and attachment
            // are not carried into the summary.
            ResultSystemNotice resultSystemNotice = systemNotice.getResultSystemNotice().get(0);
            firstNotice.setSystemContent(resultSystemNotice.getContent());
            firstNotice.setSystemTime(resultSystemNotice.getReleaseTime());
            firstNotice.setSystemTitle(resultSystemNotice.getTitle());
        }

        return firstNotice;
    }
    /**
     * Copies each ResultTradeNotice into a NoticeDto field by field, keeping list order, and
     * carries the page across. A null list yields a VO with a page but no notice list.
     */
    private static NoticeDtoVO resultNoticeDtoVO(ResultTradeNoticeVO resultTradeNoticeVO) throws Exception {
        NoticeDtoVO noticeDtoVO = new NoticeDtoVO();
        List<NoticeDto> noticeDtos = new ArrayList<NoticeDto>();
        if (resultTradeNoticeVO.getResultTradeNotices() != null) {
            List<ResultTradeNotice> resultTradeNotices = resultTradeNoticeVO.getResultTradeNotices();
            for (ResultTradeNotice resultTradeNotice : resultTradeNotices) {
                NoticeDto noticeDto = new NoticeDto();
                noticeDto.setAmount(resultTradeNotice.getAmount());
                noticeDto.setId(resultTradeNotice.getId());
                // A null note becomes an empty string, matching how system notice attachments are
                // handled.
                if (resultTradeNotice.getNote() == null) {
                    noticeDto.setNote("");
                } else {
                    noticeDto.setNote(resultTradeNotice.getNote());
                }
                noticeDto.setOrderNumber(resultTradeNotice.getOrderNumber());
                noticeDto.setPayTime(resultTradeNotice.getPayTime());
                noticeDto.setType(resultTradeNotice.getType());
                noticeDto.setStatus(resultTradeNotice.getStatus());
                noticeDtos.add(noticeDto);
            }
            noticeDtoVO.setNoticeDto(noticeDtos);
        }
        // The page is set even when there are no notices, so paging info is returned for empty
        // results.
        noticeDtoVO.setPage(resultTradeNoticeVO.getPage());
        return noticeDtoVO;
    }


}
