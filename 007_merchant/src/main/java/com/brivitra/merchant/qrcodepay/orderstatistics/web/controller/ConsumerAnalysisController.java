/*
 * Serves consumer-analysis figures for a merchant and store: unit price, the new-versus-old
 * consumer ratio, and consumption time. Each public endpoint delegates to one private helper. The
 * helper resolves the caller's profile from the token header through RedisService and UserService,
 * takes the merchant ID from it, and uses the profile's store ID when no store is given. It then
 * returns the ConsumerAnalysisService result in a successful Response. The "store-" and "clerk-"
 * variants always pass a null store, so they always use the store on the caller's own profile.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.controller;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.controller.old.BaseController;
import com.brivitra.merchant.base.web.interceptor.Token;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.business.mvc.service.RedisService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.ConsumerAnalysisService;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 消费者分析
 */
@RestController
@RequestMapping("/consumer/analysis")
public class ConsumerAnalysisController extends BaseController {

    private RedisService redisService;
    private ConsumerAnalysisService consumerAnalysisService;
    private UserService userService;

    /**
     * Constructor injection sets the three services once; nothing in this class reassigns them.
     */
    @Autowired
    public ConsumerAnalysisController(RedisService redisService, UserService userService,
                                      ConsumerAnalysisService consumerAnalysisService) {
        this.redisService = redisService;
        this.userService = userService;
        this.consumerAnalysisService = consumerAnalysisService;
    }

    /**
     * Throws IllegalArgumentException at once on a null request. Otherwise it maps the token
     * header to a merchant user ID and loads that user's profile, which supplies the merchant ID
     * and the fallback store ID for every helper.
     */
    private MerchantUserCommon getMerchantUserCommon(HttpServletRequest request) {
        Assert.notNull(request, "request请求对象不能为空");
        Long merchantUserId = redisService.getMerchantUserID(request.getHeader("token"));
        return userService.getMyInfo(merchantUserId);
    }

    /**
     * 客单价
     * @param request
     * @param storeId 门店id
     * @return
     */
    @RequestMapping(value = "/unit-price", produces = "application/json")
    @ResponseBody
    @Token
    public Response unitPrice(HttpServletRequest request, Long storeId) {
        // Only this variant lets the client choose a store; a null storeId still falls back to the
        // profile's store.
        return analysisUnitPrice(request, storeId);

    }

    /**
     * 客单价
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-unit-price", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeUnitPrice(HttpServletRequest request) {
        // Passing null forces the helper to use the store on the caller's profile.
        return analysisUnitPrice(request, null);

    }

    /**
     * 客单价
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-unit-price", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkUnitPrice(HttpServletRequest request) {
        return analysisUnitPrice(request, null);

    }

    private Response analysisUnitPrice(HttpServletRequest request, Long storeId) {
        MerchantUserCommon merchantUserCommon = getMerchantUserCommon(request);
        Long merchantId = merchantUserCommon.getMerchantId();
        // A storeId sent by the client takes precedence; the profile's store is used only when the
        // argument is null.
        if (storeId == null) {
            storeId = merchantUserCommon.getStoreId();
        }
        // Created as successful up front because no path here returns a failure; errors surface as
        // exceptions instead.
        Response response = new Response(true);
        double unitPrice = consumerAnalysisService
                .unitPrice(merchantId, storeId);
        // BigDecimal.valueOf uses the double's shortest decimal string, so 12.345 stays 12.345 and
        // HALF_UP rounds it to 12.35. new BigDecimal(12.345) would hold the binary value
        // 12.3449... and round to 12.34.
        BigDecimal decimal = BigDecimal.valueOf(unitPrice);
        response.setData(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        return response;
    }

    /**
     * 新老消费者占比
     *
     * @param request
     * @param storeId 门店id
     * @return
     */
    @RequestMapping(value = "/new-old-consumer-ratio", produces = "application/json")
    @ResponseBody
    @Token
    public Response newAndOldConsumerRatio(HttpServletRequest request, Long storeId) {
        return analysisNewAndOldConsumerRatio(request, storeId);
    }

    /**
     * 新老消费者占比
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-new-old-consumer-ratio", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeNewAndOldConsumerRatio(HttpServletRequest request) {
        // Null store, so the ratio is computed for the caller's own profile store.
        return analysisNewAndOldConsumerRatio(request, null);
    }

    /**
     * 新老消费者占比
     *
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-new-old-consumer-ratio", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkNewAndOldConsumerRatio(HttpServletRequest request) {
        return analysisNewAndOldConsumerRatio(request, null);
    }

    private Response analysisNewAndOldConsumerRatio(HttpServletRequest request, Long storeId) {
        MerchantUserCommon merchantUserCommon = getMerchantUserCommon(request);
        Long merchantId = merchantUserCommon.getMerchantId();
        // Same fallback as in analysisUnitPrice: only a null storeId is replaced by the profile's
        // store.
        if (storeId == null) {
            storeId = merchantUserCommon.getStoreId();
        }
        Response response = new Response(true);
        // The service's map is sent out unchanged, with no rounding or relabelling of its keys or
        // counts.
        Map<String, Integer> map = consumerAnalysisService
                .newAndOldConsumerRatio(merchantId, storeId);
        response.setData(map);
        return response;
    }

    /**
     * 消费时长
     * @param request
     * @param storeId 门店id
     * @return
     */
    @RequestMapping(value = "/consume-time", produces = "application/json")
    @ResponseBody
    @Token
    public Response consumeTime(HttpServletRequest request, Long storeId) throws IOException {
        return analysisConsumeTime(request, storeId);
    }

    /**
     * 消费时长
     * @param request
     * @return
     */
    @RequestMapping(value = "/store-consume-time", produces = "application/json")
    @ResponseBody
    @Token
    public Response storeConsumeTime(HttpServletRequest request) throws IOException {
        // Null store, so consumption time is reported for the caller's profile store.
        return analysisConsumeTime(request, null);
    }

    /**
     * 消费时长
     * @param request
     * @return
     */
    @RequestMapping(value = "/clerk-consume-time", produces = "application/json")
    @ResponseBody
    @Token
    public Response clerkConsumeTime(HttpServletRequest request) throws IOException {
        return analysisConsumeTime(request, null);
    }

    private Response analysisConsumeTime(HttpServletRequest request, Long storeId) throws IOException {
        MerchantUserCommon merchantUserCommon = getMerchantUserCommon(request);
        Long merchantId = merchantUserCommon.getMerchantId();
        // Same store fallback as the other two helpers.
        if (storeId == null) {
            storeId = merchantUserCommon.getStoreId();
        }
        Response response = new Response(true);
        // The Double-keyed map goes out as returned by the service; an IOException is not caught
        // here and propagates to the caller.
        Map<Double, Integer> consumeTime = consumerAnalysisService
                .consumeTime(merchantId, storeId);
        response.setData(consumeTime);
        return response;
    }
}
