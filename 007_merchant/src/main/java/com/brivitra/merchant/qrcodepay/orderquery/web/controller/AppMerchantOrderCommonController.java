/*
 * Serves merchant order endpoints under /order: a paged search taking a JSON body, the same search
 * bound from request parameters for the app, detail lookup by id or by order number, and a CSV
 * export. Each handler reads the token header, passes the merchant user id that redisService
 * returns for it to merchantOrderCommonService, and wraps the result in a Response built with
 * true. The JSON search and the order-number lookup also ask payOrderQuery whether each order is
 * an exception, and store that flag on the order before returning it. The export writes to the
 * servlet output stream rather than returning a body.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCommonService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 平台公共账单
 */
@Controller
@RequestMapping("/order")
public class AppMerchantOrderCommonController extends BaseController {

    /**
     * Runs every search, lookup and export; each call gets the merchant user id as its first
     * argument.
     */
    @Autowired
    private MerchantOrderCommonService merchantOrderCommonService;
    /**
     * Used only to turn the request's token header into the merchant user id handed to the
     * service.
     */
    @Autowired
    private RedisService redisService;
    /**
     * Used only by orderSearch and getOrderDetailByOrderNumber, to fill the orderException flag.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;

    /**
     * 公共账单查询
     *
     * @param request
     * @param merchantPayOrderCommonVO
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("11301")
    public Response orderSearch(HttpServletRequest request, @RequestBody MerchantPayOrderCommonVO merchantPayOrderCommonVO)
            throws Exception {
        Response ret = new Response(true);

        // The same VO type carries the criteria in and the result out; the returned VO's list
        // holds the matched orders.
        MerchantPayOrderCommonVO merchantPayOrderCommonVO1 = merchantOrderCommonService.orderSearch(redisService.getMerchantUserID(request.getHeader("token")), merchantPayOrderCommonVO);

        List<MerchantPayOrderCommon> merchantPayOrderCommons = new ArrayList<>();
        // A null list is replaced by the empty list built above, so the client never sees a null
        // list from this endpoint.
        if (merchantPayOrderCommonVO1.getList() != null) {
            merchantPayOrderCommonVO1.getList().forEach((item) -> {
                MerchantPayOrderCommon merchantPayOrderCommon = new MerchantPayOrderCommon();
                // Copies same-named properties by reflection into a fresh MerchantPayOrderCommon,
                // leaving the service's item untouched.
                BeanUtils.copyProperties(item, merchantPayOrderCommon);
                // One orderIsException call per order, so a page of 20 orders makes 20 calls.
                merchantPayOrderCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                merchantPayOrderCommons.add(merchantPayOrderCommon);
            });
        }
        // Swaps in the copies so the response carries orderException on every item.
        merchantPayOrderCommonVO1.setList(merchantPayOrderCommons);

        ret.setData(merchantPayOrderCommonVO1);
        return ret;
    }

    /**
     * 公共账单详情查询
     *
     * @param request
     * @param id
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/info", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("11302")
    public Response orderInfo(HttpServletRequest request, Long id) throws Exception {
        Response ret = new Response(true);
        // No exception flag is set here, unlike /search; id comes from a request parameter and is
        // null when it is absent.
        MerchantPayOrderCommonVO merchantPayOrderCommonVO = merchantOrderCommonService.orderInfo(redisService.getMerchantUserID(request.getHeader("token")), id);
        ret.setData(merchantPayOrderCommonVO);
        return ret;
    }

    /**
     * 商家运营后台竞争账单查询导出
     */
    @RequestMapping(value = "/business/export", headers = "token", produces = "application/json")
    @Token
    @Permissions("11309")
    public void businessExport(HttpServletRequest request, HttpServletResponse response,
                               MerchantPayOrderCommonVO merchantPayOrderCommonVO) {
        try {
            OutputStream out = response.getOutputStream();
            String fileName = "流水";
            // Percent-encodes the Chinese name with UTF-8 so the Content-disposition header holds
            // only ASCII.
            fileName = URLEncoder.encode(fileName, "UTF-8");

            //设置响应
            response.setHeader("Content-Type", "application/force-download");
            response.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
            // Runs after the setHeader call above, so application/csv;charset=utf-8 is the
            // Content-Type the client receives.
            response.setContentType("application/csv;charset=utf-8");
            // All headers are set before the service writes, because once output is committed they
            // can no longer change.
            merchantOrderCommonService.businessExport(redisService.getMerchantUserID(request.getHeader("token")), out, merchantPayOrderCommonVO);
        } catch (Exception e) {
            // Wraps any checked failure in an unchecked one, since the method declares no
            // exceptions; bytes already sent to the client stay sent.
            throw new RuntimeException(e);
        }
    }

    /**
     * 公共账单查询(APP)
     *
     * @param request
     * @param merchantPayOrderCommonVO
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/app/search", headers = "token", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("11310")
    public Response orderSearchByAPP(HttpServletRequest request, MerchantPayOrderCommonVO merchantPayOrderCommonVO)
            throws Exception {
        Response ret = new Response(true);
        // Criteria bind from request parameters instead of a JSON body, and the list is returned
        // as the service gives it, without orderException.
        MerchantPayOrderCommonVO merchantPayOrderCommonVO1 = merchantOrderCommonService.orderSearch(redisService.getMerchantUserID(request.getHeader("token")), merchantPayOrderCommonVO);
        ret.setData(merchantPayOrderCommonVO1);
        return ret;
    }

    /**
     * 账单搜索（根据订单号）
     *
     * @param request
     * @param orderNumber
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/info-order-number", produces = "application/json")
    @ResponseBody
    @Token
    @Permissions("11313")
    public Response getOrderDetailByOrderNumber(HttpServletRequest request, String orderNumber)
            throws Exception {
        Response ret = new Response(true);
        MerchantPayOrderCommon merchantPayOrderCommon = merchantOrderCommonService.getOrderDetailByOrderNumber(redisService.getMerchantUserID(request.getHeader("token")), orderNumber);
        // Sets the same exception flag that /search puts on each item, keyed by the returned
        // order's id.
        merchantPayOrderCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(merchantPayOrderCommon.getId())));
        ret.setData(merchantPayOrderCommon);
        return ret;
    }
}
