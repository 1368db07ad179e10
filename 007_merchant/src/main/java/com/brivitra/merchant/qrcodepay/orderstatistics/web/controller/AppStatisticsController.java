/*
 * Serves the mobile app's statistics screens. Each endpoint turns the caller's token header into a
 * merchant user ID through RedisService. It then hands that ID, together with the request's time,
 * store or paging parameters, to AppFreshStatisticsQuery, or to the store, store-user or QR-code
 * service for the name lookups, and wraps the result in a Response. Statistics endpoints come in
 * groups for basic figures, overview, account check and ranking. Most groups have an unprefixed, a
 * "store-" and a "clerk-" variant, whose @Permissions codes differ only in the leading digit 2, 3
 * or 4. The controller keeps no state of its own beyond the injected services.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.dao.dto.ResultStoreName;
import com.brivitra.merchant.business.mvc.dao.dto.ResultUserRealname;
import com.brivitra.merchant.business.mvc.service.AppStoreService;
import com.brivitra.merchant.business.mvc.service.AppStoreUserService;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.commons.DateUtils;
import com.brivitra.merchant.common.response.StoreNameDto;
import com.brivitra.merchant.common.response.StoreNameDtoVO;
import com.brivitra.merchant.common.response.StoreUserRealnameDto;
import com.brivitra.merchant.common.response.StoreUserRealnameDtoVO;
import com.brivitra.merchant.qrcode.mvc.service.AppQrcodeService;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultCheckAccountDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatisticsDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.AppFreshStatisticsQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppOverviewDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppRankingDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.CheckAccountDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.RankingCommon;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.StatisticsDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.joda.time.DateTime;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**<p>App客户端</p>
 * </p>
 */

@Controller
@RequestMapping("/statistics/app")
public class AppStatisticsController {

    /**
     * Used only by storeSearchUserRealname, for the store-level list of user names.
     */
    @Autowired
    private AppQrcodeService appQrcodeService;
    /**
     * Used only by searchStoreName.
     */
    @Autowired
    private AppStoreService appStoreService;
    /**
     * Used only by searchUserRealname, the variant that can be narrowed by a store ID.
     */
    @Autowired
    private AppStoreUserService appStoreUserService;
    /**
     * Every endpoint reads the "token" header and passes it here to get the merchant user ID,
     * which it sends on as the first argument. Nothing else is taken from this service.
     */
    @Autowired
    private RedisService redisService;
    /**
     * Backs all the statistics endpoints: basic figures, overview, account check and ranking.
     */
    @Autowired
    private AppFreshStatisticsQuery appFreshStatisticsQuery;
    /**
     * 商户---首页
     */
    /**
     * 根据日期ID 商户ID或门店ID 返回统计数据
     * @param request
     * @param time 时间
     * @param storeId 门店ID
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/basic-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21201")
    public Response basicStatistics(HttpServletRequest request,
                                    String time, Long storeId) throws Exception {
        // The response starts unsuccessful and is marked successful only at the end. Any exception
        // from parsing, the query or the copy leaves the method before this object is returned.
        Response response = new Response(false);
        // Joda parses the time string as ISO-8601, so a malformed value throws
        // IllegalArgumentException. A missing time binds as null, which Joda treats as the current
        // moment.
        AppResultStatisticsDto resultStatistics = appFreshStatisticsQuery.basicStatistics(
                redisService.getMerchantUserID(request.getHeader("token")), new DateTime(time).toDate(), storeId
        );

        StatisticsDao statisticsDao = new StatisticsDao();
        // Spring copies only the readable and writable properties whose names match and whose
        // types are assignable. Fields of StatisticsDao with no counterpart keep their defaults,
        // and a null query result makes the copy throw.
        BeanUtils.copyProperties(resultStatistics, statisticsDao);

        response.setData(statisticsDao);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID  返回统计数据
     * @param request
     * @param time
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-basic-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="31201")
    public Response storeBasicStatistics(HttpServletRequest request,
                                         String time) throws Exception {
        Response response = new Response(false);
        // Only the user ID and the parsed date reach the query, so no store can be chosen by the
        // client here. The time string goes through the same Joda parsing and null handling as
        // basicStatistics.
        AppResultStatisticsDto resultStatistics = appFreshStatisticsQuery.storeBasicStatistics(
                redisService.getMerchantUserID(request.getHeader("token")), new DateTime(time).toDate()
        );
        StatisticsDao statisticsDao = new StatisticsDao();
        BeanUtils.copyProperties(resultStatistics, statisticsDao);
        response.setData(statisticsDao);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param time
     * @param storeId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-basic-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="41201")
    public Response clerkBasicStatistics(HttpServletRequest request,
                                         String time, Long storeId) throws Exception {
        Response response = new Response(false);
        // Routed to clerkBasicStatistics with the user ID and the Joda-parsed date, then copied
        // into StatisticsDao the same way as the other basic endpoints.
        AppResultStatisticsDto resultStatistics = appFreshStatisticsQuery.clerkBasicStatistics(
                redisService.getMerchantUserID(request.getHeader("token")), new DateTime(time).toDate()
        );
        StatisticsDao statisticsDao = new StatisticsDao();
        BeanUtils.copyProperties(resultStatistics, statisticsDao);
        response.setData(statisticsDao);
        response.setSuccess(true);
        return response;
    }

 /**
  * 商户----经营概况
  */
    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param time
     * @param storeId 门店ID
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/overview", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21202")
    public Response overview(HttpServletRequest request,
                             Integer time, Long storeId) throws Exception {
        Response response = new Response(false);
        // Here time arrives as an Integer and is passed through untouched rather than parsed as a
        // date. The query's list becomes the response data as is, with no DTO mapping, and a null
        // storeId is forwarded unchanged.
        List<AppOverviewDto> overviewDtos = appFreshStatisticsQuery.overview(redisService.getMerchantUserID(request.getHeader("token")), time, storeId
        );
        response.setData(overviewDtos);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param time
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-overview", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="31202")
    public Response storeOverview(HttpServletRequest request,
                                  Integer time) throws Exception {
        Response response = new Response(false);
        // Same pass-through as overview, but only the user ID and the Integer time reach the
        // query.
        List<AppOverviewDto> overviewDtos = appFreshStatisticsQuery.storeOverview(
                redisService.getMerchantUserID(request.getHeader("token")), time
        );
        response.setData(overviewDtos);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param time
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-overview", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="41202")
    public Response clerkOverview(HttpServletRequest request,
                                  Integer time) throws Exception {
        Response response = new Response(false);
        // Routed to clerkOverview with the user ID and the Integer time; the list is returned
        // without mapping.
        List<AppOverviewDto> overviewDtos = appFreshStatisticsQuery.clerkOverview(
                redisService.getMerchantUserID(request.getHeader("token")), time
        );
        response.setData(overviewDtos);
        response.setSuccess(true);
        return response;
    }

    /**
     * 商户--对账
     */
    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param startTime
     * @param endTime
     * @param storeUserId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/check-account", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21204")
    public Response checkAccount(HttpServletRequest request,
                                 String startTime,
                                 String endTime,
                                 Long storeUserId,
                                 Long storeId) throws Exception {
        Response response = new Response(false);
        Date startDate = null;
        Date endDate = null;
        // The pattern requires year-month-day followed by hour:minute. A text without the time
        // part makes parse throw ParseException, which propagates out of the handler. A new
        // formatter per call means no SimpleDateFormat instance is shared between requests.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A null or empty start falls back to DateUtils.getStartTime applied to the current
        // moment. The end bound below falls back to DateUtils.getEndTime in the same way, so each
        // bound defaults independently and a request may give just one of them.
        if(startTime != null && !("").equals(startTime)) {
            startDate = format.parse(startTime);
        } else {
            startDate = DateUtils.getStartTime(new Date());
        }
        if(endTime != null && !("").equals(endTime)) {
            endDate = format.parse(endTime);
        }else {
            endDate = DateUtils.getEndTime(new Date());
        }

        // storeUserId and storeId are forwarded as received and are null when the client omits
        // them.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsQuery.account(
                redisService.getMerchantUserID(request.getHeader("token")), startDate, endDate, storeUserId, storeId
        );

        CheckAccountDto checkAccountDto = new CheckAccountDto();
        // Same Spring property copy as the statistics endpoints, here from the query's account
        // result into CheckAccountDto.
        BeanUtils.copyProperties(resultCheckAccountDto, checkAccountDto);

        response.setData(checkAccountDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param startTime
     * @param endTime
     * @param storeUserId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-check-account", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="31204")
    public Response storeCheckAccount(HttpServletRequest request,
                                      String startTime,
                                      String endTime,
                                      Long storeUserId) throws Exception {
        Response response = new Response(false);
        Date startDate = null;
        Date endDate = null;
        // Same pattern, per-call formatter and per-bound defaults as checkAccount.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(startTime != null && !("").equals(startTime)) {
            startDate = format.parse(startTime);
        } else {
            startDate = DateUtils.getStartTime(new Date());
        }
        if(endTime != null && !("").equals(endTime)) {
            endDate = format.parse(endTime);
        }else {
            endDate = DateUtils.getEndTime(new Date());
        }
        // The query receives storeUserId but no store ID, unlike checkAccount.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsQuery.storeCheckAccount(
                redisService.getMerchantUserID(request.getHeader("token")), startDate, endDate, storeUserId
        );

        CheckAccountDto checkAccountDto = new CheckAccountDto();
        BeanUtils.copyProperties(resultCheckAccountDto, checkAccountDto);

        response.setData(checkAccountDto);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据日期ID 返回统计数据
     * @param request
     * @param startTime
     * @param endTime
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/clerk-check-account", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="41204")
    public Response clerkCheckAccount(HttpServletRequest request,
                                      String startTime,
                                      String endTime) throws Exception {
        Response response = new Response(false);
        Date startDate = null;
        Date endDate = null;
        // Parsing and defaults match checkAccount, including the ParseException on text that does
        // not fit the pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if(startTime != null && !("").equals(startTime)) {
            startDate = format.parse(startTime);
        } else {
            startDate = DateUtils.getStartTime(new Date());
        }
        if(endTime != null && !("").equals(endTime)) {
            endDate = format.parse(endTime);
        }else {
            endDate = DateUtils.getEndTime(new Date());
        }
        // Only the user ID and the two bounds reach the query; no store or store-user filter is
        // taken from the request.
        AppResultCheckAccountDto resultCheckAccountDto = appFreshStatisticsQuery.clerkCheckAccount(
                redisService.getMerchantUserID(request.getHeader("token")), startDate, endDate
        );

        CheckAccountDto checkAccountDto = new CheckAccountDto();
        BeanUtils.copyProperties(resultCheckAccountDto, checkAccountDto);


        response.setData(checkAccountDto);
        response.setSuccess(true);
        return response;
    }



    /**
     * 根据type 返回统计数据
     * @param request
     * @param rankingCommon
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/ranking", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21203")
    public Response ranking(HttpServletRequest request,
                            RankingCommon rankingCommon) throws Exception {

        Response response = new Response(false);
        // Spring binds a new RankingCommon for each request, so this guard mainly covers direct
        // calls. It ensures the page default below always has an object to attach to.
        if (rankingCommon == null) {
            rankingCommon = new RankingCommon();
        }
        // With no page supplied, the query gets page number 1 with an everyPageCount of 3. A
        // client wanting more rows must send its own page values.
        if (rankingCommon.getPage() == null) {
            Page page = new Page();
            page.setEveryPageCount(3);
            page.setPageNO(1);
            rankingCommon.setPage(page);
        }

        // type, ranking and storeId come from the bound command object and reach the query
        // unchanged, null included.
        List<AppRankingDto> rankingDtos = appFreshStatisticsQuery.ranking(
                redisService.getMerchantUserID(request.getHeader("token")), rankingCommon.getType(), rankingCommon.getRanking(), rankingCommon.getStoreId(), rankingCommon.getPage()
        );

        response.setData(rankingDtos);
        response.setSuccess(true);
        return response;
    }

    /**
     * 根据type 返回统计数据
     * @param request
     * @param rankingCommon
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-ranking", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="31203")
    public Response storeRanking(HttpServletRequest request,
                                 RankingCommon rankingCommon) throws Exception {

        Response response = new Response(false);
        if (rankingCommon == null) {
            rankingCommon = new RankingCommon();
        }
        if (rankingCommon.getPage() == null) {
            Page page = new Page();
            page.setEveryPageCount(3);
            page.setPageNO(1);
            rankingCommon.setPage(page);
        }

        // The store variant forwards only the ranking field and the page, alongside the user ID.
        List<AppRankingDto> rankingDtos = appFreshStatisticsQuery.storeRanking(
                redisService.getMerchantUserID(request.getHeader("token")), rankingCommon.getRanking(), rankingCommon.getPage()
        );

        response.setData(rankingDtos);
        response.setSuccess(true);
        return response;
    }

    /**
     * 返回Realname
     * @param request
     * @param storeId
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-user-realname", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21205")
    public Response searchUserRealname(HttpServletRequest request,
                        Long storeId) throws Exception {
        Response response = new Response(false);
        // storeId may be null and is passed straight to the service.
        List<ResultUserRealname> resultUserRealname = appStoreUserService.searchUserRealname(
                redisService.getMerchantUserID(request.getHeader("token")), storeId

        );
        StoreUserRealnameDtoVO storeUserRealnameDtoVO = new StoreUserRealnameDtoVO();
        // When the service returns null or an empty list, the VO's list is never set, so the
        // client receives whatever the VO holds by default. searchStoreName, by contrast, always
        // sets a list.
        if(resultUserRealname != null && resultUserRealname.size() > 0) {
            List<StoreUserRealnameDto> storeUserRealnameDtos = new ArrayList<>();
            // Copies only realname and storeUserId from each row, keeping the service's order.
            for(int i=0;i<resultUserRealname.size();i++) {
                StoreUserRealnameDto storeUserRealnameDto = new StoreUserRealnameDto();
                storeUserRealnameDto.setRealname(resultUserRealname.get(i).getRealname());
                storeUserRealnameDto.setStoreUserId(resultUserRealname.get(i).getStoreUserId());
                storeUserRealnameDtos.add(storeUserRealnameDto);
            }
            storeUserRealnameDtoVO.setStoreUserRealnameDto(storeUserRealnameDtos);
        }

        response.setData(storeUserRealnameDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 返回门店
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search-store-name", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="21206")
    public Response searchStoreName(HttpServletRequest request) throws Exception {
        Response response = new Response(false);
        List<ResultStoreName> resultStoreNames = appStoreService.searchStoreName(
                redisService.getMerchantUserID(request.getHeader("token"))
        );
        StoreNameDtoVO storeNameDtoVO = new StoreNameDtoVO();
        // The list is created up front and set on the VO whether or not rows exist, so a merchant
        // with no stores yields an empty list rather than an unset field.
        List<StoreNameDto> storeNameDtos = new ArrayList<>();
        if(resultStoreNames != null && resultStoreNames.size() > 0) {
            for(int i=0;i<resultStoreNames.size();i++) {
                StoreNameDto storeNameDto = new StoreNameDto();
                storeNameDto.setStoreId(resultStoreNames.get(i).getStoreId());
                storeNameDto.setStoreName(resultStoreNames.get(i).getStoreName());
                storeNameDtos.add(storeNameDto);
            }
        }
        storeNameDtoVO.setStoreNameDto(storeNameDtos);
        response.setData(storeNameDtoVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * 返回Realname
     * @param request
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-search-user-realname", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions(value="31205")
    public Response storeSearchUserRealname(HttpServletRequest request) throws Exception {
        Response response = new Response(false);
        // The store-level lookup uses the QR-code service instead of the store-user service and
        // takes only the user ID. Its rows are mapped exactly as in searchUserRealname.
        List<ResultUserRealname> resultUserRealname = appQrcodeService.storeSearchUserRealname(
                redisService.getMerchantUserID(request.getHeader("token"))
        );
        StoreUserRealnameDtoVO storeUserRealnameDtoVO = new StoreUserRealnameDtoVO();
        // A null or empty result leaves the VO's list unset, the same as searchUserRealname.
        if(resultUserRealname != null && resultUserRealname.size() > 0) {
            List<StoreUserRealnameDto> storeUserRealnameDtos = new ArrayList<>();
            for(int i=0;i<resultUserRealname.size();i++) {
                StoreUserRealnameDto storeUserRealnameDto = new StoreUserRealnameDto();
                storeUserRealnameDto.setRealname(resultUserRealname.get(i).getRealname());
                storeUserRealnameDto.setStoreUserId(resultUserRealname.get(i).getStoreUserId());
                storeUserRealnameDtos.add(storeUserRealnameDto);
            }
            storeUserRealnameDtoVO.setStoreUserRealnameDto(storeUserRealnameDtos);
        }

        response.setData(storeUserRealnameDtoVO);
        response.setSuccess(true);
        return response;
    }
}
