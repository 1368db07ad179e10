/*
 * Serves merchant-manager order endpoints: a paged order search, an order detail view, saving
 * order notes, a CSV export and a lighter app search. Every endpoint except the note save scopes
 * its query to the session user's id from getUserId. The search and detail views post-process the
 * query results. They flag each order as exceptional or not through payOrderQuery. The detail view
 * also joins refund entries with member score streams by refund order number and fills each
 * refund's refunder name from UserService. Each Response starts as unsuccessful and is marked
 * successful only after all steps finish. Exceptions propagate out instead of yielding a failure
 * response.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.controller;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.member.score.ddd.query.MbrScoreStreamQuery;
import com.brivitra.member.score.ddd.query.dto.ScoreStreamDTO;
import com.brivitra.merchant.base.web.controller.BaseController;
import com.brivitra.merchant.base.web.interceptor.Login;
import com.brivitra.merchant.base.web.interceptor.Permissions;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AgentOrderRefundSub;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.pay.mvc.dao.dto.MerchantPayOrderCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.MerchantPayOrderNoteVO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantManagerOrderCommonService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/manager-order")
public class MerchantManagerOrderCommonController extends BaseController {

    @Autowired
    private MerchantManagerOrderCommonService merchantManagerOrderCommonService;
    @Autowired
    private PayOrderQuery payOrderQuery;
    @Autowired
    private MbrScoreStreamQuery mbrScoreStreamQuery;
    @Autowired
    private UserService userService;

    /**
     * Reads criteria from a JSON body, unlike /app/search, which binds query or form parameters.
     */
    @RequestMapping(value = "/search", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("0301")
    public Response orderSearch(HttpSession httpSession, @RequestBody MerchantOrderPayCommonVO vo) throws Exception {
        Response response = new Response(false);
        MerchantOrderPayCommonVO merchantOrderPayCommonVO = payOrderQuery.managerOrderSearch(getUserId(httpSession), vo);
        List<MerchantOrderPayCommon> merchantOrderPayCommons = new ArrayList<>();
        // When the query returns no list, an empty list is set back, so callers always receive a
        // non-null list.
        if (merchantOrderPayCommonVO.getList() != null) {
            merchantOrderPayCommonVO.getList().forEach((item) -> {
                MerchantOrderPayCommon merchantOrderPayCommon = new MerchantOrderPayCommon();
                BeanUtils.copyProperties(item, merchantOrderPayCommon);
                // One extra exception lookup per row, so a page of 20 orders costs 20 calls.
                merchantOrderPayCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(item.getId())));
                merchantOrderPayCommons.add(merchantOrderPayCommon);
            });
        }
        merchantOrderPayCommonVO.setList(merchantOrderPayCommons);
        response.setData(merchantOrderPayCommonVO);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/info", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("0302")
    public Response orderInfo(HttpSession httpSession, Long id) throws Exception {
        Response response = new Response(false);
        // Loads the order, scoped to the session user, together with its refund order list.
        MerchantOrderPayCommonVO result = payOrderQuery.orderInfoCommon(getUserId(httpSession), id);
        MerchantOrderPayCommon merchantPayOrderCommon = result.getDto();
        merchantPayOrderCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(merchantPayOrderCommon.getId())));

        // Score enrichment runs only when refunds exist; otherwise the order is returned with just
        // its exception flag.
        if (!CollectionUtils.isEmpty(result.getRefundOrderList())) {
            List<String> orderRefundNumberList = result.getRefundOrderList().stream().map((s) -> s.getRefundOrderNumber()).collect(Collectors.toList());
            List<ScoreStreamDTO> scoreStreamDTOS = mbrScoreStreamQuery.queryScoreStreamWithRefundNumberList(orderRefundNumberList);
            if (scoreStreamDTOS.size() > 0) {
                // Indexes score streams by refund number; if two streams share a number, the later
                // put wins for the per-refund score.
                Map<String, ScoreStreamDTO> map = new HashMap<>(8);
                scoreStreamDTOS.forEach(s -> {
                    ScoreStreamDTO dto = map.put(s.getOrderRefundNum(), s);
                });
                // Null refund entries are skipped; each remaining refund gets its refunder name
                // and, when a matching stream exists, its own refund score.
                result.getRefundOrderList().stream().filter(Objects::nonNull).forEach(r -> {
                    userInfo(r);
                    ScoreStreamDTO scoreStreamDTO = map.get(r.getRefundOrderNumber());
                    if (scoreStreamDTO != null) {
                        r.setRefundScore(scoreStreamDTO.getScore());
                    }
                });
                // The order total sums every returned stream, including duplicates. For example,
                // streams scoring 30 and 20 give the order a refund score of 50.
                long totalRefundScore = scoreStreamDTOS.stream().mapToLong(s -> s.getScore()).sum();
                merchantPayOrderCommon.setRefundScore(totalRefundScore);
            } else {
                // With no score streams, refunder names are still filled, but no refund score is
                // set on the order or on the refunds.
                result.getRefundOrderList().stream().filter(Objects::nonNull).forEach(r -> {
                    userInfo(r);
                });
            }
        }
        result.setDto(merchantPayOrderCommon);
        response.setData(result);
        response.setSuccess(true);
        return response;
    }

    /**
     * Copies the merchant user's name into the refund as the refunder; if no user is found, the
     * refunder is left unchanged.
     */
    private void userInfo(AgentOrderRefundSub agentOrderRefundSub) {
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(agentOrderRefundSub.getMerchantUserId());
        if (Objects.nonNull(merchantUserCommon)) {
            agentOrderRefundSub.setRefunder(merchantUserCommon.getName());
        }
    }

    /**
     * Requires login only, with no user scoping. It stores the note through the service and
     * returns no data.
     */
    @RequestMapping(value = "/saveOrderNote", produces = {"application/json"})
    @Login
    @ResponseBody
    public Response saveOrderNote(@RequestBody MerchantPayOrderNoteVO vo) throws Exception {
        Response response = new Response(false);
        merchantManagerOrderCommonService.saveOrderNote(vo);
        response.setSuccess(true);
        return response;
    }

    @RequestMapping(value = "/business/export", produces = {"application/json"})
    @Login
    @Permissions("0309")
    public void businessExport(HttpSession httpSession, HttpServletResponse response, MerchantOrderPayCommonVO vo) throws Exception {
        OutputStream out = response.getOutputStream();
        String fileName = "流水";
        // URL-encodes the Chinese file name as UTF-8 so that the Content-disposition header holds
        // only ASCII.
        fileName = URLEncoder.encode(fileName, "UTF-8");
        response.setHeader("Content-Type", "application/force-download");
        response.setHeader("Content-disposition",
                String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        response.setContentType("application/csv;charset=utf-8");
        // The headers must already be set at this point, because once the query writes bytes and
        // the response is committed, later header changes are ignored.
        payOrderQuery.businessExport(getUserId(httpSession), out, vo);
    }

    /**
     * The app variant takes criteria as request parameters and delegates to the MVC service, which
     * adds no per-order exception flag.
     */
    @RequestMapping(value = "/app/search", produces = {"application/json"})
    @ResponseBody
    @Login
    @Permissions("0301")
    public Response orderSearchByAPP(HttpSession httpSession, MerchantPayOrderCommonVO vo) throws Exception {
        Response response = new Response(false);
        response.setData(merchantManagerOrderCommonService.managerOrderSearch(getUserId(httpSession), vo));
        response.setSuccess(true);
        return response;
    }
}
