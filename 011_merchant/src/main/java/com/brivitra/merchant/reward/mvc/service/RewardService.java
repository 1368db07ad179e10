/*
 * Declares the HTTP contract of the reward service. Each method is a POST endpoint under one
 * shared prefix, takes one request object, and returns a result object, a String or nothing.
 * RewardServiceClient extends this interface, so these annotations also shape the outgoing Feign
 * calls, and changing a path or parameter type here changes what that client sends. The calls
 * cover reward settings, staff and order searches, statistics, exports, status refreshes, refunds
 * and a product audit call.
 */
package com.brivitra.merchant.reward.mvc.service;

import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommon;
import com.brivitra.merchant.reward.mvc.dao.command.RewardOrderCommonVO;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommonVO;
import com.brivitra.merchant.reward.mvc.service.dto.RewardSettingCommon;
import com.brivitra.merchant.reward.mvc.service.request.OrderExportReq;
import com.brivitra.merchant.reward.mvc.service.request.OrderStatisticsExportReq;
import com.brivitra.merchant.reward.mvc.service.request.OrderStatisticsStoreExportReq;
import com.brivitra.merchant.reward.mvc.service.request.ProductAuditEnableReq;
import com.brivitra.merchant.reward.mvc.service.request.RefreshOrderStatisticStatusStoreReq;
import com.brivitra.merchant.reward.mvc.service.request.RefreshOrderStatusReq;
import com.brivitra.merchant.reward.mvc.service.request.RefreshOrderStatusStoreReq;
import com.brivitra.merchant.reward.mvc.service.request.RefundOrderReq;
import com.brivitra.merchant.reward.mvc.service.request.RefundOrderStoreReq;
import com.brivitra.merchant.reward.mvc.service.request.RewardSettingInfoReq;
import com.brivitra.merchant.reward.mvc.service.request.RewardSettingReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForManageInfoReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForManageList;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderMerchantListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderRankingListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderRankingStoreListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderStatisticsListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchForOrderStatisticsStoreListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchOrderStoreListReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchStoreManageInfoReq;
import com.brivitra.merchant.reward.mvc.service.request.SearchStoreManageList;
import com.brivitra.merchant.reward.mvc.service.request.StoreExportReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * This prefix is combined with every method path, so rewardSetting is reached at
 * /qrcode-reward-service/reward-setting.
 */
@RequestMapping("/qrcode-reward-service")
public interface RewardService {
    /**
     * Every method has one unannotated parameter, which Feign encodes as the request body; Feign
     * rejects a method with a second such body parameter.
     */
    @RequestMapping(value = "/reward-setting", method = RequestMethod.POST)
    public void rewardSetting(RewardSettingReq req) throws Exception;

    @RequestMapping(value = "/reward-setting-info", method = RequestMethod.POST)
    public RewardSettingCommon rewardSettingInfo(RewardSettingInfoReq req) throws Exception;

    /**
     * Both staff searches return RewardStaffCommonVO, while the order searches below return
     * RewardOrderCommonVO.
     */
    @RequestMapping(value = "/search-store-managelist", method = RequestMethod.POST)
    public RewardStaffCommonVO searchForStoreManageList(SearchStoreManageList req) throws Exception;

    @RequestMapping(value = "/search-managelist", method = RequestMethod.POST)
    public RewardStaffCommonVO searchForManageList(SearchForManageList req) throws Exception;

    /**
     * Paths do not mirror method names: this maps to /search-forstore-managelist and the next to
     * /search-for-managelist. Copy paths exactly when adding endpoints.
     */
    @RequestMapping(value = "/search-forstore-managelist", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForStoreManageInfo(SearchStoreManageInfoReq req) throws Exception;

    @RequestMapping(value = "/search-for-managelist", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForManageInfo(SearchForManageInfoReq req) throws Exception;

    @RequestMapping(value = "/search-order-storelist", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForOrderStoreList(SearchOrderStoreListReq req) throws Exception;

    @RequestMapping(value = "/search-for-orderlist", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForOrderList(SearchForOrderListReq req) throws Exception;

    /**
     * Mapped to /search-ordermanagelist even though the method name says merchant.
     */
    @RequestMapping(value = "/search-ordermanagelist", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForOrderMerchantList(SearchForOrderMerchantListReq req) throws Exception;

    /**
     * From here the paths switch from kebab-case to camelCase, and the exact string is what gets
     * called, so keep the existing spelling.
     */
    @RequestMapping(value = "/searchForOrderRankingStoreList", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForOrderRankingStoreList(SearchForOrderRankingStoreListReq req) throws Exception;

    @RequestMapping(value = "/searchForOrderRankingList", method = RequestMethod.POST)
    public RewardOrderCommonVO searchForOrderRankingList(SearchForOrderRankingListReq req) throws Exception;

    /**
     * Both statistics queries return a single RewardOrderCommon instead of the VO wrapper.
     */
    @RequestMapping(value = "/searchForOrderStatisticsStoreList", method = RequestMethod.POST)
    public RewardOrderCommon searchForOrderStatisticsStoreList(SearchForOrderStatisticsStoreListReq req) throws Exception;

    @RequestMapping(value = "/searchForOrderStatisticsList", method = RequestMethod.POST)
    public RewardOrderCommon searchForOrderStatisticsList(SearchForOrderStatisticsListReq req) throws Exception;

    /**
     * Export methods return void and, unlike the others, declare no checked exception, so callers
     * get no result object back.
     */
    @RequestMapping(value = "/orderStatisticsExport", method = RequestMethod.POST)
    public void orderStatisticsExport(OrderStatisticsExportReq req);

    /**
     * Declared without public, which changes nothing because interface methods are implicitly
     * public.
     */
    @RequestMapping(value = "/orderStatisticsStoreExport", method = RequestMethod.POST)
    void orderStatisticsStoreExport(OrderStatisticsStoreExportReq req);

    @RequestMapping(value = "/orderExport", method = RequestMethod.POST)
    public void orderExport(OrderExportReq req);

    @RequestMapping(value = "/storeExport", method = RequestMethod.POST)
    public void storeExport(StoreExportReq req);

    /**
     * All three refresh calls return a RewardOrderCommonVO, the same shape as the order searches.
     */
    @RequestMapping(value = "/refreshOrderStatus", method = RequestMethod.POST)
    public RewardOrderCommonVO refreshOrderStatus(RefreshOrderStatusReq req) throws Exception;

    @RequestMapping(value = "/refreshOrderStatusStore", method = RequestMethod.POST)
    public RewardOrderCommonVO refreshOrderStatusStore(RefreshOrderStatusStoreReq req) throws Exception;

    @RequestMapping(value = "/refreshOrderStatisticStatusStore", method = RequestMethod.POST)
    public RewardOrderCommonVO refreshOrderStatisticStatusStore(RefreshOrderStatisticStatusStoreReq req) throws Exception;

    /**
     * Both refund calls return a plain String rather than a VO, and its content is produced by the
     * service implementation.
     */
    @RequestMapping(value = "/refundOrderStore", method = RequestMethod.POST)
    public String refundOrderStore(RefundOrderStoreReq req) throws Exception;

    @RequestMapping(value = "/refundOrder", method = RequestMethod.POST)
    public String refundOrder(RefundOrderReq req) throws Exception;

    /**
     * Takes a request holding only a store user id and returns nothing.
     */
    @RequestMapping(value = "/productAuditEnable", method = RequestMethod.POST)
    public void productAuditEnable(ProductAuditEnableReq req) throws Exception;


}
