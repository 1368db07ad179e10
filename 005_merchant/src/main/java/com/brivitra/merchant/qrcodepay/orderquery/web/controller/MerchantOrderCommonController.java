/*
 * Serves the merchant's order list, order detail and CSV export under /order. Each handler takes
 * the user id from the session and passes it, with the request filters, to the order service or
 * the payment order query. Only the detail handler changes the result. It sets the order's
 * exception flag and fills a missing store name from the session user's merchant name. For an
 * order with refunds, it fetches member score entries by refund number in one batch, then sets
 * per-refund and total refund scores, the summed refund amount and each refunder's name through
 * userInfo.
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
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCommonService;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivinia.partner.platform.model.AgentOrderRefund;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Module: 常规的订单查询
 */
@Controller
@RequestMapping("/order")
public class MerchantOrderCommonController extends BaseController {

    /**
     * Backs the /search, /app/search and /business/export handlers.
     */
    @Autowired
    private MerchantOrderCommonService merchantOrderCommonService;
    /**
     * Supplies the order detail and its exception flag to orderInfo.
     */
    @Autowired
    private PayOrderQuery payOrderQuery;
    /**
     * Looks up score entries by refund order number for orderInfo.
     */
    @Autowired
    private MbrScoreStreamQuery mbrScoreStreamQuery;
    /**
     * 用户服务
     */
    @Autowired
    private UserService userService;

    /**
     * 流水查询
     *
     * @throws Exception
     */
    @RequestMapping(value = "/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1301"})
    public Response orderSearch(HttpSession request, @RequestBody MerchantPayOrderCommonVO merchantPayOrderCommonVO) throws Exception {
        // Starts as a failure and is marked successful only after the service returns; if the
        // service throws, the exception propagates and this response is never sent.
        Response response = new Response(false);
        response.setData(merchantOrderCommonService.orderSearch(getUserId(request), merchantPayOrderCommonVO));
        response.setSuccess(true);
        return response;
    }

    /**
     * 订单详情查询
     *
     * @param request 会话
     * @param id 主键id
     * @return 返回结果
     * @throws Exception 可能会发生的异常
     */
    @RequestMapping(value = "/info", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1302"})
    public Response orderInfo(HttpSession request, Long id) throws Exception {
        Response response = new Response(false);
        MerchantOrderPayCommonVO orderPayCommonVO = payOrderQuery.orderInfo(getUserId(request), id);
        MerchantOrderPayCommon merchantOrderPayCommon = orderPayCommonVO.getDto();
        // The exception flag is looked up separately, keyed by the id held in the loaded dto
        // rather than the request id.
        merchantOrderPayCommon.setOrderException(payOrderQuery.orderIsException(new PayOrderId(merchantOrderPayCommon.getId())));

        // Only a null store name falls back to the logged-in user's merchant name; an empty string
        // is kept.
        if (orderPayCommonVO.getDto().getStoreName() == null) {
            merchantOrderPayCommon.setStoreName(getUser(request).getMerchantName());
        }

        // Refund enrichment runs only when the order has at least one refund; a null or empty list
        // leaves refund score and amount as loaded.
        if (!CollectionUtils.isEmpty(orderPayCommonVO.getRefundOrderList())) {
            List<String> orderRefundNumberList = orderPayCommonVO.getRefundOrderList().stream().map(AgentOrderRefundSub::getRefundOrderNumber).collect(Collectors.toList());
            List<ScoreStreamDTO> scoreStreamDTOS = mbrScoreStreamQuery.queryScoreStreamWithRefundNumberList(orderRefundNumberList);
            if (scoreStreamDTOS.size() > 0) {
                // Indexes score entries by refund number; if two entries share a number the later
                // one wins here, though both still count toward the total below.
                Map<String, ScoreStreamDTO> map = new HashMap<>(8);
                scoreStreamDTOS.forEach(s -> map.put(s.getOrderRefundNum(), s));

                // Example: refunds R1 and R2, with a score entry only for R1 (score 30): R1 gets
                // refundScore 30, R2 keeps its current value, and both get a refunder name.
                orderPayCommonVO.getRefundOrderList().stream().filter(Objects::nonNull).forEach(r -> {
                    userInfo(r);
                    ScoreStreamDTO scoreStreamDTO = map.get(r.getRefundOrderNumber());
                    if (scoreStreamDTO != null) {
                        r.setRefundScore(scoreStreamDTO.getScore());
                    }
                });

                // The total is summed from the score entries, not the refunds, so the example
                // above gives 30.
                long totalRefundScore = scoreStreamDTOS.stream().mapToLong(ScoreStreamDTO::getScore).sum();
                merchantOrderPayCommon.setRefundScore(totalRefundScore);
                // Adds every refund amount starting from zero, so 10.00 and 5.50 give 15.50; this
                // and the total score are set only on this branch.
                merchantOrderPayCommon.setRefundAmount(
                        orderPayCommonVO.getRefundOrderList().stream().map(AgentOrderRefund::getRefundAmount).reduce(BigDecimal.ZERO, BigDecimal::add)
                );
            } else {
                // With no score entries, only refunder names are filled in.
                orderPayCommonVO.getRefundOrderList().stream().filter(Objects::nonNull).forEach(r -> userInfo(r));
            }
        }
        orderPayCommonVO.setDto(merchantOrderPayCommon);
        response.setData(orderPayCommonVO);
        response.setSuccess(true);
        return response;
    }

    /**
     * Looks up the merchant user by the refund's merchantUserId and copies their name into
     * refunder, leaving it unchanged when no user is found; one lookup per refund.
     */
    private void userInfo(AgentOrderRefundSub agentOrderRefundSub) {
        MerchantUserCommon merchantUserCommon = userService.getMyInfo(agentOrderRefundSub.getMerchantUserId());
        if (Objects.nonNull(merchantUserCommon)) {
            agentOrderRefundSub.setRefunder(merchantUserCommon.getName());
        }
    }

    /**
     * 流水导出
     *
     * @throws Exception
     */
    @RequestMapping(value = "/business/export", produces = "application/json")
    @Login
    @Permissions({"1309"})
    public void businessExport(HttpSession request, HttpServletResponse resp, MerchantPayOrderCommonVO merchantPayOrderCommonVO) throws Exception {
        // The CSV is written straight to the servlet stream; nothing is returned and there is no
        // @ResponseBody.
        OutputStream out = resp.getOutputStream();
        String fileName = "流水";
        // URL-encoding keeps the non-ASCII file name valid inside the Content-disposition header.
        fileName = URLEncoder.encode(fileName, "UTF-8");
        resp.setHeader("Content-Type", "application/force-download");
        resp.setHeader("Content-disposition", String.format("attachment; filename=\"%s\"", fileName + ".csv"));
        // setContentType replaces the Content-Type header set above, so the file goes out as
        // application/csv in UTF-8.
        resp.setContentType("application/csv;charset=utf-8");
        // All headers must be set before this call, because once the service writes enough to
        // commit the response, later header changes have no effect.
        merchantOrderCommonService.businessExport(getUserId(request), out, merchantPayOrderCommonVO);
    }

    /**
     * APP端流水查询
     *
     * @throws Exception
     */
    @RequestMapping(value = "/app/search", produces = "application/json")
    @ResponseBody
    @Login
    @Permissions({"1310"})
    public Response orderSearchByAPP(HttpSession request, MerchantPayOrderCommonVO merchantPayOrderCommonVO) throws Exception {
        // Same service call as orderSearch, but the filters bind from request parameters instead
        // of a JSON body.
        Response response = new Response(false);
        response.setData(merchantOrderCommonService.orderSearch(getUserId(request), merchantPayOrderCommonVO));
        response.setSuccess(true);
        return response;
    }
}
