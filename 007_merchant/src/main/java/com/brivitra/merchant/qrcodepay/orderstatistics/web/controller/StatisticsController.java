/*
 * Exposes twelve JSON endpoints under /statistics/app that report paid-order statistics grouped by
 * hour, day, week or month, each at merchant, store or clerk scope. Every handler follows the same
 * path: it reads the caller's user id from the request through the inherited getUserId, passes it
 * with the period arguments to StatisticsService, and wraps whatever the service returns as the
 * data of a Response built with true. The controller keeps no state beyond the injected service.
 * Any exception from parsing or from the service is rethrown to the framework rather than turned
 * into a failed Response.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.StatisticsService;

import javax.servlet.http.HttpServletRequest;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Spring registers this class as a controller and appends each handler path below to
 * /statistics/app, so the first handler answers at /statistics/app/statistical-pay-order-by-hour.
 */
@Controller
@RequestMapping("/statistics/app")
public class StatisticsController extends BaseController {

    /**
     * One injected instance is shared by all requests, and every handler delegates its work to it,
     * so the controller holds no per-request fields.
     */
    @Autowired
    private StatisticsService statisticsService;

    /**
     * This is the merchant-scope hourly report. The day parameter has no annotation, so it binds
     * by name as an optional request parameter and is null when omitted. It goes to the service
     * unparsed, so any format check happens there.
     */
    @RequestMapping(value = "/statistical-pay-order-by-hour", produces = "application/json")
    @ResponseBody
    @Token
    public Response merchantStatisticalPayOrderByHour(HttpServletRequest httpServletRequest,String day,@RequestParam(required = false)Long storeId)throws Exception{
        // The response is created as a success before the service runs; if the service throws,
        // this object is discarded and the exception leaves the method.
        Response response = new Response(true);
        // storeId is optional and reaches the service as null when the request omits it; the store
        // and clerk variants take no storeId at all.
        response.setData(statisticsService.merchantStatisticalPayOrderByHour(day,this.getUserId(httpServletRequest),storeId));
        return response;
    }

    @RequestMapping(value = "/store-statistical-pay-order-by-hour", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeStatisticalPayOrderByHour(HttpServletRequest httpServletRequest,String day)throws Exception{
        Response response = new Response(true);
        // This call works like the merchant hourly call but has no store filter, so the user id is
        // the only identity passed on.
        response.setData(statisticsService.storeStatisticalPayOrderByHour(day,this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/clerk-statistical-pay-order-by-hour", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkStatisticalPayOrderByHour(HttpServletRequest httpServletRequest,String day)throws Exception{
        Response response = new Response(true);
        response.setData(statisticsService.clerkStatisticalPayOrderByHour(day,this.getUserId(httpServletRequest)));
        return response;
    }

    /**
     * Unlike the hourly endpoints, the day, week and month handlers take a range and convert both
     * ends to java.util.Date before calling the service.
     */
    @RequestMapping(value = "/statistical-pay-order-by-day", produces = "application/json")
    @ResponseBody
    @Token
    public Response merchantStatisticalPayOrderByDay(HttpServletRequest httpServletRequest,String startDay, String endDay, @RequestParam(required = false)Long storeId)throws Exception{
        Response response = new Response(true);
        // Joda parses each string as ISO-8601 in the JVM default zone, so a date-only value in
        // yyyy-MM-dd form becomes midnight at the start of that day. A malformed value throws
        // IllegalArgumentException, while a missing one (null) yields the current instant instead
        // of failing.
        response.setData(statisticsService.merchantStatisticalPayOrderByDay(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest), storeId));
        return response;
    }

    @RequestMapping(value = "/store-statistical-pay-order-by-day", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeStatisticalPayOrderByDay(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        // Both range ends are parsed as in the merchant daily handler, so an endDay given as a
        // bare date means the start of that day, not its end.
        response.setData(statisticsService.storeStatisticalPayOrderByDay(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/clerk-statistical-pay-order-by-day", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkStatisticalPayOrderByDay(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        response.setData(statisticsService.clerkStatisticalPayOrderByDay(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/statistical-pay-order-by-week", produces = "application/json")
    @ResponseBody
    @Token
    public Response merchantStatisticalPayOrderByWeek(HttpServletRequest httpServletRequest,String startDay, String endDay, @RequestParam(required = false)Long storeId)throws Exception{
        Response response = new Response(true);
        // The weekly and monthly handlers send the same parsed range as the daily ones; only the
        // service method chosen decides how the range is grouped.
        response.setData(statisticsService.merchantStatisticalPayOrderByWeek(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest), storeId));
        return response;
    }

    @RequestMapping(value = "/store-statistical-pay-order-by-week", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeStatisticalPayOrderByWeek(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        response.setData(statisticsService.storeStatisticalPayOrderByWeek(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/clerk-statistical-pay-order-by-week", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkStatisticalPayOrderByWeek(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        // The clerk variants read no clerk or store id from the request; the user id from
        // getUserId is the only identity passed to the service.
        response.setData(statisticsService.clerkStatisticalPayOrderByWeek(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/statistical-pay-order-by-month", produces = "application/json")
    @ResponseBody
    @Token
    public Response merchantStatisticalPayOrderByMonth(HttpServletRequest httpServletRequest, String startDay, String endDay, @RequestParam(required = false)Long storeId)throws Exception{
        Response response = new Response(true);
        response.setData(statisticsService.merchantStatisticalPayOrderByMonth(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest), storeId));
        return response;
    }

    @RequestMapping(value = "/store-statistical-pay-order-by-month", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeStatisticalPayOrderByMonth(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        // The store-scope monthly handler parses its range exactly like every other range handler
        // here.
        response.setData(statisticsService.storeStatisticalPayOrderByMonth(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }

    @RequestMapping(value = "/clerk-statistical-pay-order-by-month", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkStatisticalPayOrderByMonth(HttpServletRequest httpServletRequest,String startDay, String endDay)throws Exception{
        Response response = new Response(true);
        // This is the clerk-scope monthly report. It follows the same parse, delegate and wrap
        // sequence as the other handlers.
        response.setData(statisticsService.clerkStatisticalPayOrderByMonth(new DateTime(startDay).toDate(), new DateTime(endDay).toDate(), this.getUserId(httpServletRequest)));
        return response;
    }
}
