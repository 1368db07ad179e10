/*
 * Serves app print-order searches and statistics at three scopes (merchant, store and store user),
 * each with a paged search and a statistics endpoint. Every handler replaces a null form with a
 * new one and passes the merchant user id that redisService returns for the token header to the
 * matching appFreshPrintOrderQuery method. The filters it forwards narrow as the scope narrows.
 * Search results are mapped by printSearchDto into a list sent with the query's page, and
 * statistics by statisticsDto, which turns null amounts into zero. All six return through
 * ResponseUtils.success, and they share nothing beyond the two injected collaborators.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.base.web.response.ResponseUtils;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.AppSearchForm;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.AppStatisticsForm;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultPrintSearch;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.AppResultStatistics;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.AppFreshPrintOrderQuery;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.AppResultPrintSearchVO;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.PrintSearchDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.PrintSearchDtoVO;
import com.brivitra.merchant.qrcodepay.orderstatistics.web.response.StatisticsDto;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 打印机查询接口
 */
@Controller
@RequestMapping("/print/app")
public class AppPrintController {

    /**
     * Used only to map the request's token header to the merchant user id passed first to every
     * query.
     */
    @Autowired
    private RedisService redisService;
    /**
     * Backs all six endpoints; each endpoint calls a different method on it.
     */
    @Autowired
    private AppFreshPrintOrderQuery appFreshPrintOrderQuery;

    /**
     * 自营APP打印查询
     *
     * @param request
     * @param searchForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("21101")
    public Response search(HttpServletRequest request, AppSearchForm searchForm) throws Exception {
        // A null form is replaced by a new one, so the getters below always have an object to read
        // and each filter takes a new form's default.
        searchForm = searchForm == null ? new AppSearchForm() : searchForm;
        // Missing paging falls back to a new Page, so the query always receives a non-null page.
        Page page = searchForm.getPage() == null ? new Page() : searchForm.getPage();
        // Merchant scope: the time range, page, storeId, qrcodeId and storeUserId all go to the
        // query.
        AppResultPrintSearchVO resultPrintSearchVO = appFreshPrintOrderQuery.orderSearch(redisService.getMerchantUserID(request.getHeader("token")),
                searchForm.getStartTime(), searchForm.getEndTime(), page, searchForm.getStoreId(),
                searchForm.getQrcodeId(), searchForm.getStoreUserId());
        PrintSearchDtoVO printSearchDtoVO = new PrintSearchDtoVO();
        printSearchDtoVO.setPrintSearchDto(printSearchDto(resultPrintSearchVO));
        // The client gets the page the query put on its result, not the request's page, so any
        // values the query filled in reach the client.
        printSearchDtoVO.setPage(resultPrintSearchVO.getPage());
        return ResponseUtils.success(printSearchDtoVO);
    }

    /**
     * 自营APP打印统计
     *
     * @param request
     * @param statisticsForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("21102")
    public Response statistics(HttpServletRequest request, AppStatisticsForm statisticsForm) throws Exception {
        // Same null fallback as search; statistics take no page.
        statisticsForm = statisticsForm == null ? new AppStatisticsForm() : statisticsForm;
        AppResultStatistics resultStatistics = appFreshPrintOrderQuery.orderStatistics(redisService.getMerchantUserID(request.getHeader("token")),
                statisticsForm.getStartTime(), statisticsForm.getEndTime(), statisticsForm.getStoreId(),
                statisticsForm.getQrcodeId(), statisticsForm.getStoreUserId());
        // statisticsDto turns a null result into an empty DTO and null amounts into zero before
        // wrapping.
        return ResponseUtils.success(statisticsDto(resultStatistics));
    }

    /**
     * 自营APP门店订单查询
     *
     * @param request
     * @param searchForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-search", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("31101")
    public Response storeSearch(HttpServletRequest request, AppSearchForm searchForm) throws Exception {
        searchForm = searchForm == null ? new AppSearchForm() : searchForm;
        Page page = searchForm.getPage() == null ? new Page() : searchForm.getPage();
        // Store scope drops storeId; only the time range, page, qrcodeId and storeUserId are
        // passed.
        AppResultPrintSearchVO resultPrintSearchVO = appFreshPrintOrderQuery.storeSearch(redisService.getMerchantUserID(request.getHeader("token")),
                searchForm.getStartTime(), searchForm.getEndTime(), page, searchForm.getQrcodeId(),
                searchForm.getStoreUserId());
        PrintSearchDtoVO printSearchDtoVO = new PrintSearchDtoVO();
        printSearchDtoVO.setPrintSearchDto(printSearchDto(resultPrintSearchVO));
        printSearchDtoVO.setPage(resultPrintSearchVO.getPage());
        return ResponseUtils.success(printSearchDtoVO);
    }

    /**
     * 自营APP门店订单统计
     *
     * @param request
     * @param statisticsForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("31102")
    public Response storeStatistics(HttpServletRequest request, AppStatisticsForm statisticsForm) throws Exception {
        statisticsForm = statisticsForm == null ? new AppStatisticsForm() : statisticsForm;
        // Same narrowing as store-search, without a page.
        AppResultStatistics resultStatistics = appFreshPrintOrderQuery.storeStatistics(redisService.getMerchantUserID(request.getHeader("token")),
                statisticsForm.getStartTime(), statisticsForm.getEndTime(), statisticsForm.getQrcodeId(), statisticsForm.getStoreUserId());
        return ResponseUtils.success(statisticsDto(resultStatistics));
    }

    /**
     * 自营APP门店收银员订单查询
     *
     * @param request
     * @param searchForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-user-search", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("41101")
    public Response storeUserSearch(HttpServletRequest request, AppSearchForm searchForm) throws Exception {
        searchForm = searchForm == null ? new AppSearchForm() : searchForm;
        Page page = searchForm.getPage() == null ? new Page() : searchForm.getPage();
        // Store-user scope passes only the time range, page and qrcodeId, with no store or
        // store-user filter from the form.
        AppResultPrintSearchVO resultPrintSearchVO = appFreshPrintOrderQuery.storeUserSearch(redisService.getMerchantUserID(request.getHeader("token")),
                searchForm.getStartTime(), searchForm.getEndTime(), page, searchForm.getQrcodeId());
        PrintSearchDtoVO printSearchDtoVO = new PrintSearchDtoVO();
        printSearchDtoVO.setPrintSearchDto(printSearchDto(resultPrintSearchVO));
        printSearchDtoVO.setPage(resultPrintSearchVO.getPage());
        return ResponseUtils.success(printSearchDtoVO);
    }

    /**
     * 自营APP门店收银员订单统计
     *
     * @param request
     * @param statisticsForm
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/store-user-statistics", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("41102")
    public Response storeUserStatistics(HttpServletRequest request, AppStatisticsForm statisticsForm) throws Exception {
        statisticsForm = statisticsForm == null ? new AppStatisticsForm() : statisticsForm;
        // Matches the store-user-search filters, minus paging.
        AppResultStatistics resultStatistics = appFreshPrintOrderQuery.storeUserStatistics(redisService.getMerchantUserID(request.getHeader("token")),
                statisticsForm.getStartTime(), statisticsForm.getEndTime(), statisticsForm.getQrcodeId());
        return ResponseUtils.success(statisticsDto(resultStatistics));
    }


    /**
     * Copies five fields from each query row into a new PrintSearchDto, keeping the rows' order:
     * orderAmount, payTime, refundAmount, status and type. A null row list yields an empty list,
     * never null. Values pass through as they are, so unlike statisticsDto a null amount stays
     * null.
     */
    private static List<PrintSearchDto> printSearchDto(AppResultPrintSearchVO resultPrintSearchVO) {
        List<PrintSearchDto> printSearchDtos = new ArrayList<>();
        if (resultPrintSearchVO.getResultPrintSearch() != null) {
            List<AppResultPrintSearch> resultPrintSearches = resultPrintSearchVO.getResultPrintSearch();
            for (AppResultPrintSearch resultPrintSearch : resultPrintSearches) {
                PrintSearchDto printSearchDto = new PrintSearchDto();
                printSearchDto.setOrderAmount(resultPrintSearch.getOrderAmount());
                printSearchDto.setPayTime(resultPrintSearch.getPayTime());
                printSearchDto.setRefundAmount(resultPrintSearch.getRefundAmount());
                printSearchDto.setStatus(resultPrintSearch.getStatus());
                printSearchDto.setType(resultPrintSearch.getType());
                printSearchDtos.add(printSearchDto);
            }
        }
        return printSearchDtos;
    }

    /**
     * Starts from a default StatisticsDto, so a null result is returned as that default. Otherwise
     * copyProperties first copies every same-named property, then each amount is set again through
     * transformBigDecimal, so those amounts end up zero where the source is null. For example, a
     * null wxAmount becomes 0, while 12.50 stays 12.50.
     */
    private static StatisticsDto statisticsDto(AppResultStatistics resultStatistics) {
        StatisticsDto statisticsDto = new StatisticsDto();
        if (resultStatistics != null) {
            BeanUtils.copyProperties(resultStatistics, statisticsDto);
            statisticsDto.setAliAmount(transformBigDecimal(resultStatistics.getAliAmount()));
            statisticsDto.setWxAmount(transformBigDecimal(resultStatistics.getWxAmount()));
            statisticsDto.setWingPayAmount(transformBigDecimal(resultStatistics.getWingPayAmount()));
            statisticsDto.setBankAmount(transformBigDecimal(resultStatistics.getBankAmount()));
            statisticsDto.setInstalmentPayAmount(transformBigDecimal(resultStatistics.getInstalmentPayAmount()));
            statisticsDto.setUnionpayAmount(transformBigDecimal(resultStatistics.getUnionpayAmount()));
            statisticsDto.setMemberCardAmount(transformBigDecimal(resultStatistics.getMemberCardAmount()));
            statisticsDto.setAliRefundAmount(transformBigDecimal(resultStatistics.getAliRefundAmount()));
            statisticsDto.setWxRefundAmount(transformBigDecimal(resultStatistics.getWxRefundAmount()));
            statisticsDto.setWingPayRefundAmount(transformBigDecimal(resultStatistics.getWingPayRefundAmount()));
            statisticsDto.setBankRefundAmount(transformBigDecimal(resultStatistics.getBankRefundAmount()));
            statisticsDto.setInstalmentPayRefundAmount(transformBigDecimal(resultStatistics.getInstalmentPayRefundAmount()));
            statisticsDto.setUnionPayRefundAmount(transformBigDecimal(resultStatistics.getUnionPayRefundAmount()));
            statisticsDto.setMemberCardRefundAmount(transformBigDecimal(resultStatistics.getMemberCardRefundAmount()));
            statisticsDto.setDiscountAmount(transformBigDecimal(resultStatistics.getDiscountAmount()));
            statisticsDto.setPaidInAmount(transformBigDecimal(resultStatistics.getPaidInAmount()));
            statisticsDto.setAmount(transformBigDecimal(resultStatistics.getAmount()));
            statisticsDto.setRefundAmount(transformBigDecimal(resultStatistics.getRefundAmount()));
            // Overwrites any discountNumber copied above, so this output always reports 0 for it.
            statisticsDto.setDiscountNumber(0);
        }
        return statisticsDto;
    }

    /**
     * Returns the same instance when non-null. A null becomes new BigDecimal(0) with scale 0, so a
     * missing amount serializes as 0 while present ones keep their own scale, such as 12.50.
     */
    private static BigDecimal transformBigDecimal(BigDecimal param) {
        return param == null ? new BigDecimal(0) : param;
    }
}
