/*
 * Implements the merchant side of staff rewards. Every query first rebuilds its filter from the
 * logged-in user through UserService, forcing the merchant id and, for store variants whose user
 * has a store, the store id. Most list queries then run a count and, only if it is non-zero, the
 * page query. Settings replace the fixed-amount rows and upsert one percent row. Exports write GBK
 * text to the caller's stream. Refunds check the password, ownership, status and amount, call
 * Alipay or WeChat Pay, and then update the order status.
 */
package com.brivitra.merchant.reward.mvc.service.impl;

import com.alibaba.fastjson.JSON;
import com.alipay.api.response.AlipayTradeRefundResponse;
import com.brivitra.commons.Md5Tool;
import com.brivitra.commons.RandomDigital;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.service.exception.PasswordWrongException;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.AlipayInterface;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.PayService;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.ArgumentFormatWrongException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.StoreInfoErrorException;
import com.brivitra.merchant.qrcodepay.sign.mvc.dao.AgentAliPayMerchantCommonMapper;
import com.brivitra.merchant.reward.mvc.dao.RewardMapper;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardOrderCommonVO;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommon;
import com.brivitra.merchant.reward.mvc.dao.dto.RewardStaffCommonVO;
import com.brivitra.merchant.reward.mvc.service.RewardService;
import com.brivitra.merchant.reward.mvc.service.dto.RewardSettingCommon;
import com.brivitra.merchant.reward.mvc.service.exception.ProductEnableException;
import com.brivinia.partner.platform.dao.AgentMerchantMapper;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.dao.AgentRewardFixationMapper;
import com.brivinia.partner.platform.dao.AgentRewardOrderMapper;
import com.brivinia.partner.platform.dao.AgentRewardSettingMapper;
import com.brivinia.partner.platform.dao.AgentStoreUserMapper;
import com.brivinia.partner.platform.model.AgentMerchant;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;
import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;
import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;
import com.brivinia.partner.platform.model.AgentStoreUser;
import com.brivinia.weixin.pay.WeixinPayService;
import com.brivinia.weixin.pay.common.Configuration;
import com.brivinia.weixin.pay.protocol.RefundReq;
import com.brivinia.weixin.pay.protocol.RefundResp;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 打赏：规则设置、员工与订单查询、统计、导出、退款
 */
@Service
public class RewardServiceImpl implements RewardService {

    private static final Logger log = LoggerFactory.getLogger(RewardServiceImpl.class);

    /** 打赏产品id */
    private static final Long REWARD_PRODUCT_ID = 9L;

    @Autowired
    private UserService userService;
    @Autowired
    private RewardMapper rewardMapper;
    @Autowired
    private AgentRewardSettingMapper agentRewardSettingMapper;
    @Autowired
    private AgentRewardFixationMapper agentRewardFixationMapper;
    @Autowired
    private AgentRewardOrderMapper agentRewardOrderMapper;
    @Autowired
    private AgentStoreUserMapper agentStoreUserMapper;
    @Autowired
    private AgentProductAuditMapper agentProductAuditMapper;
    @Autowired
    private AgentMerchantMapper agentMerchantMapper;
    @Autowired
    private AgentAliPayMerchantCommonMapper agentAliPayMerchantCommonMapper;
    @Autowired
    private PayService payService;
    @Autowired
    private AlipayInterface alipayInterface;

    /** 打赏二维码内容url前缀 */
    @Value("${wxPay.commitUrl:}")
    private String commitUrl;

    /**
     * Everything is validated before the database is touched, so bad input leaves the stored
     * settings as they were.
     */
    @Override
    @Transactional
    public void rewardSetting(Long userId, String fixationFee, String rewardPercent) throws Exception {
        if (StringUtils.isBlank(fixationFee) || StringUtils.isBlank(rewardPercent)) {
            throw new ArgumentFormatWrongException("打赏金额和比例不能为空");
        }
        List<BigDecimal> fees = new ArrayList<>();
        try {
            // Each comma-separated piece is trimmed and parsed. "5, 10,20" gives 5, 10 and 20,
            // while "5,,10" fails because the empty middle piece is not a number. A trailing comma
            // is harmless, since split drops trailing empty pieces, and "5,5" stores two rows with
            // the same amount.
            for (String fee : fixationFee.split(",")) {
                fees.add(new BigDecimal(fee.trim()));
            }
            // The percent is parsed only to check that it is a number; the trimmed text is stored,
            // so "010" is kept as "010".
            new BigDecimal(rewardPercent.trim());
        } catch (NumberFormatException e) {
            throw new ArgumentFormatWrongException("打赏金额格式错误");
        }
        Long merchantId = userService.getMyInfo(userId).getMerchantId();
        //固定金额：先删后增
        AgentRewardFixationCriteria fixationCriteria = new AgentRewardFixationCriteria();
        fixationCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        // Replaces the merchant's fixed amounts by deleting all of them and then inserting the new
        // list, inside the method's transaction.
        agentRewardFixationMapper.deleteByExample(fixationCriteria);
        for (BigDecimal fee : fees) {
            AgentRewardFixation fixation = new AgentRewardFixation();
            fixation.setMerchantId(merchantId);
            fixation.setFixationFee(fee);
            agentRewardFixationMapper.insertSelective(fixation);
        }
        //打赏比例：每个商户一条
        AgentRewardSetting setting = getSetting(merchantId);
        if (setting == null) {
            setting = new AgentRewardSetting();
            setting.setMerchantId(merchantId);
            setting.setRewardPercent(rewardPercent.trim());
            agentRewardSettingMapper.insertSelective(setting);
        } else {
            setting.setRewardPercent(rewardPercent.trim());
            agentRewardSettingMapper.updateByPrimaryKeySelective(setting);
        }
    }

    /**
     * rewardPercent is null when no setting row exists. Amounts are joined with toPlainString, so
     * 5.00 comes back as "5.00", no rows give an empty string, and the order is whatever the
     * mapper returns, because no ordering is set.
     */
    @Override
    public RewardSettingCommon rewardSettingInfo(Long userId) throws Exception {
        Long merchantId = userService.getMyInfo(userId).getMerchantId();
        RewardSettingCommon result = new RewardSettingCommon();
        AgentRewardSetting setting = getSetting(merchantId);
        result.setRewardPercent(setting == null ? null : setting.getRewardPercent());
        AgentRewardFixationCriteria fixationCriteria = new AgentRewardFixationCriteria();
        fixationCriteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<String> fees = new ArrayList<>();
        for (AgentRewardFixation fixation : agentRewardFixationMapper.selectByExample(fixationCriteria)) {
            fees.add(fixation.getFixationFee().toPlainString());
        }
        result.setFixationFee(String.join(",", fees));
        return result;
    }

    /**
     * Count first, then fetch the page only when the count is non-zero, which saves the list query
     * for empty results. The true flag limits the query to the user's store when the user has one.
     */
    @Override
    public RewardStaffCommonVO searchForStoreManageList(Long userId, RewardStaffCommonVO rewardStaffCommonVO) throws Exception {
        RewardStaffCommonVO vo = staffFilter(userId, rewardStaffCommonVO, true);
        int total = rewardMapper.searchForStoreManageListCount(vo);
        return staffResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForStoreManageList(vo));
    }

    /**
     * Same count-then-page flow, limited only to the merchant.
     */
    @Override
    public RewardStaffCommonVO searchForManageList(Long userId, RewardStaffCommonVO rewardStaffCommonVO) throws Exception {
        RewardStaffCommonVO vo = staffFilter(userId, rewardStaffCommonVO, false);
        int total = rewardMapper.searchForManageListCount(vo);
        return staffResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForManageList(vo));
    }

    /**
     * Store-level order details, using the order filter in its store form.
     */
    @Override
    public RewardOrderCommonVO searchForStoreManageInfo(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        int total = rewardMapper.searchForStoreManageInfoCount(vo);
        return orderResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForStoreManageInfo(vo));
    }

    @Override
    public RewardOrderCommonVO searchForManageInfo(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, false);
        int total = rewardMapper.searchForManageInfoCount(vo);
        return orderResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForManageInfo(vo));
    }

    /**
     * Store order list; total goes into both the page and the result's number field.
     */
    @Override
    public RewardOrderCommonVO searchForOrderStoreList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        int total = rewardMapper.searchForOrderStoreCount(vo);
        return orderResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForOrderStoreList(vo));
    }

    @Override
    public RewardOrderCommonVO searchForOrderList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, false);
        int total = rewardMapper.searchForOrderCount(vo);
        return orderResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForOrderList(vo));
    }

    @Override
    public RewardOrderCommonVO searchForOrderMerchantList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        int total = rewardMapper.searchForOrderMerchantCount(vo);
        return orderResult(vo, total, total == 0 ? new ArrayList<>() : rewardMapper.searchForOrderMerchantList(vo));
    }

    /**
     * No count or paging here. The latest reward comes from the by-time query, and the ranking
     * sorts by amount only when the filter type is 1. Any other type, including null, ranks by
     * count, because Byte.equals tolerates a null argument.
     */
    @Override
    public RewardOrderCommonVO searchForOrderRankingStoreList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        RewardOrderCommonVO result = new RewardOrderCommonVO();
        //最近一笔打赏
        result.setRewardOrderCommon(rewardMapper.searchForOrderRankingStoreByTime(vo));
        //type为1时按金额排行，否则按笔数排行
        result.setRewardOrderCommons(Byte.valueOf((byte) 1).equals(vo.getRewardOrderCommon().getType())
                ? rewardMapper.searchForOrderRankingStoreBySum(vo) : rewardMapper.searchForOrderRankingStoreByNumber(vo));
        return result;
    }

    /**
     * Merchant-wide counterpart of the store ranking above, with the same type rule.
     */
    @Override
    public RewardOrderCommonVO searchForOrderRankingList(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, false);
        RewardOrderCommonVO result = new RewardOrderCommonVO();
        result.setRewardOrderCommon(rewardMapper.searchForOrderRankingByTime(vo));
        result.setRewardOrderCommons(Byte.valueOf((byte) 1).equals(vo.getRewardOrderCommon().getType())
                ? rewardMapper.searchForOrderRankingBySum(vo) : rewardMapper.searchForOrderRankingByNumber(vo));
        return result;
    }

    /**
     * Covers the user's store from the start of the day six days ago, that is, seven calendar days
     * including today; for example, a call at 15:00 on the 10th starts at 00:00 on the 4th. No end
     * time is set.
     */
    @Override
    public RewardOrderCommon searchForOrderStatisticsStoreList(Long userId) throws Exception {
        RewardOrderCommon filter = statisticsFilter(userId, true);
        return statisticsResult(rewardMapper.searchForOrderStatisticsStoreList(filter));
    }

    @Override
    public RewardOrderCommon searchForOrderStatisticsList(Long userId) throws Exception {
        RewardOrderCommon filter = statisticsFilter(userId, false);
        return statisticsResult(rewardMapper.searchForOrderStatisticsList(filter));
    }

    /**
     * Per-staff totals across the whole merchant, written by writeStaffSums.
     */
    @Override
    public void orderStatisticsExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO) {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, false);
        writeStaffSums(outputStream, rewardMapper.searchForOrderExport(vo));
    }

    @Override
    public void orderStatisticsStoreExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO) {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        writeStaffSums(outputStream, rewardMapper.searchForOrderStoreExport(vo));
    }

    /**
     * Order rows limited to the user's store when the user has one.
     */
    @Override
    public void orderExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO) {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, true);
        writeOrders(outputStream, rewardMapper.searchExport(vo));
    }

    /**
     * Order rows from the mapper's storeExport query, filtered by merchant only.
     */
    @Override
    public void storeExport(Long userId, OutputStream outputStream, RewardOrderCommonVO rewardOrderCommonVO) {
        RewardOrderCommonVO vo = orderFilter(userId, rewardOrderCommonVO, false);
        writeOrders(outputStream, rewardMapper.storeExport(vo));
    }

    /**
     * Runs the same query as searchForManageInfo; nothing else is refreshed in this class.
     */
    @Override
    public RewardOrderCommonVO refreshOrderStatus(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        return searchForManageInfo(userId, rewardOrderCommonVO);
    }

    @Override
    public RewardOrderCommonVO refreshOrderStatusStore(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        return searchForStoreManageInfo(userId, rewardOrderCommonVO);
    }

    @Override
    public RewardOrderCommonVO refreshOrderStatisticStatusStore(Long userId, RewardOrderCommonVO rewardOrderCommonVO) throws Exception {
        return searchForOrderMerchantList(userId, rewardOrderCommonVO);
    }

    /**
     * 退款参数按调用方（RewardContrller）传入：支付方式、打赏订单id、登录密码、退款金额；支付方式以订单为准
     */
    @Override
    public String refundOrderStore(Long userId, Byte type, Long rewardOrderId, String password, BigDecimal refundAmount) throws Exception {
        MerchantUserCommon muc = userService.getMyInfo(userId);
        return refund(muc, muc.getStoreId(), rewardOrderId, password, refundAmount);
    }

    /**
     * Merchant-wide refund: storeId null skips the store ownership check, and type is ignored here
     * too.
     */
    @Override
    public String refundOrder(Long userId, Byte type, Long rewardOrderId, String password, BigDecimal refundAmount) throws Exception {
        return refund(userService.getMyInfo(userId), null, rewardOrderId, password, refundAmount);
    }

    /**
     * Fails with StoreInfoErrorException for an unknown store user, and with
     * ProductEnableException when the merchant has no audit row for the reward product with status
     * byte 3.
     */
    @Override
    public void productAuditEnable(Long storeUserId) throws Exception {
        AgentStoreUser agentStoreUser = agentStoreUserMapper.selectByPrimaryKey(storeUserId);
        if (agentStoreUser == null) {
            throw new StoreInfoErrorException();
        }
        AgentProductAuditCriteria criteria = new AgentProductAuditCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(agentStoreUser.getMerchantId())
                .andProductIdEqualTo(REWARD_PRODUCT_ID).andStatusEqualTo((byte) 3);
        if (agentProductAuditMapper.selectByExample(criteria).isEmpty()) {
            throw new ProductEnableException("000005", "商户未开通打赏");
        }
    }

    /*************************************** private ***************************************/

    private AgentRewardSetting getSetting(Long merchantId) {
        // Returns the first setting row for the merchant, or null when there is none.
        AgentRewardSettingCriteria criteria = new AgentRewardSettingCriteria();
        criteria.createCriteria().andMerchantIdEqualTo(merchantId);
        List<AgentRewardSetting> settings = agentRewardSettingMapper.selectByExample(criteria);
        return settings.isEmpty() ? null : settings.get(0);
    }

    /** 员工查询条件：限定本商户，门店查询再限定登录用户的门店 */
    private RewardStaffCommonVO staffFilter(Long userId, RewardStaffCommonVO vo, boolean store) {
        // Mutates the caller's VO in place and returns it, creating the VO, the inner filter and a
        // default Page when any of them is null. A caller-supplied merchant id is always
        // overwritten.
        vo = vo == null ? new RewardStaffCommonVO() : vo;
        RewardStaffCommon common = vo.getRewardStaffCommon() == null ? new RewardStaffCommon() : vo.getRewardStaffCommon();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        common.setMerchantId(muc.getMerchantId());
        if (store && muc.getStoreId() != null) {
            common.setStoreId(muc.getStoreId());
        }
        vo.setRewardStaffCommon(common);
        vo.setPage(vo.getPage() == null ? new Page() : vo.getPage());
        return vo;
    }

    /**
     * Appends each staff member's reward URL; for example, with commitUrl ending in "?" and staff
     * id 42, the URL ends in "?storeUserId=42". The returned VO is new but shares the filter's
     * Page object, which now carries the total.
     */
    private RewardStaffCommonVO staffResult(RewardStaffCommonVO vo, int total, List<RewardStaffCommon> list) {
        for (RewardStaffCommon staff : list) {
            staff.setRewardUrl(commitUrl + "storeUserId=" + staff.getId());
        }
        vo.getPage().setTotalCount(total);
        RewardStaffCommonVO result = new RewardStaffCommonVO();
        result.setPage(vo.getPage());
        result.setRewardStaffCommons(list);
        return result;
    }

    /** 订单查询条件：限定本商户，门店查询再限定登录用户的门店 */
    private RewardOrderCommonVO orderFilter(Long userId, RewardOrderCommonVO vo, boolean store) {
        // Same rules as staffFilter: the merchant id is always forced, and the store id is
        // replaced only for store queries by a user with a store.
        vo = vo == null ? new RewardOrderCommonVO() : vo;
        RewardOrderCommon common = vo.getRewardOrderCommon() == null ? new RewardOrderCommon() : vo.getRewardOrderCommon();
        MerchantUserCommon muc = userService.getMyInfo(userId);
        common.setMerchantId(muc.getMerchantId());
        if (store && muc.getStoreId() != null) {
            common.setStoreId(muc.getStoreId());
        }
        vo.setRewardOrderCommon(common);
        vo.setPage(vo.getPage() == null ? new Page() : vo.getPage());
        return vo;
    }

    /**
     * number is the total count from the count query, not the size of the returned page.
     */
    private RewardOrderCommonVO orderResult(RewardOrderCommonVO vo, int total, List<RewardOrderCommon> list) {
        vo.getPage().setTotalCount(total);
        RewardOrderCommonVO result = new RewardOrderCommonVO();
        result.setPage(vo.getPage());
        result.setNumber(total);
        result.setRewardOrderCommons(list);
        return result;
    }

    /** 柱状图：近7天 */
    private RewardOrderCommon statisticsFilter(Long userId, boolean store) {
        // Unlike the list filters, this one starts from a fresh object and sets storeId to null
        // explicitly for merchant-wide charts.
        MerchantUserCommon muc = userService.getMyInfo(userId);
        RewardOrderCommon filter = new RewardOrderCommon();
        filter.setMerchantId(muc.getMerchantId());
        filter.setStoreId(store ? muc.getStoreId() : null);
        // The clock fields are cleared before going back six days, so the start falls at local
        // midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, -6);
        filter.setStartTime(c.getTime());
        return filter;
    }

    /**
     * Sums the daily rows into overall totals and keeps the rows as the chart data; an empty list
     * gives 0 and BigDecimal.ZERO.
     */
    private RewardOrderCommon statisticsResult(List<RewardOrderCommon> days) {
        RewardOrderCommon result = new RewardOrderCommon();
        int number = 0;
        BigDecimal sum = BigDecimal.ZERO;
        for (RewardOrderCommon day : days) {
            number += day.getNumber();
            sum = sum.add(day.getSumMoney());
        }
        result.setNumber(number);
        result.setSumMoney(sum);
        result.setStatistics(days);
        return result;
    }

    /**
     * The header and each row end with a carriage return; rows are numbered from 1, and missing
     * names print as empty text.
     */
    private void writeStaffSums(OutputStream out, List<RewardOrderCommon> list) {
        StringBuilder sb = new StringBuilder("序号,门店名称,员工,打赏笔数,打赏金额\r");
        for (int i = 0; i < list.size(); i++) {
            RewardOrderCommon d = list.get(i);
            sb.append(i + 1).append(',').append(text(d.getStoreName())).append(',').append(text(d.getRealname()))
                    .append(',').append(d.getNumber()).append(',').append(d.getSumMoney()).append('\r');
        }
        write(out, sb);
    }

    /**
     * Creates a new formatter on each call. A type equal to ALI_PAY_TYPE prints as 支付宝 and any
     * other value prints as 微信. A status with no entry in ORDER_STATUS, and a missing time, print
     * as empty.
     */
    private void writeOrders(OutputStream out, List<RewardOrderCommon> list) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("序号,订单号,门店名称,员工,打赏金额,支付方式,创建时间,支付时间,状态\r");
        for (int i = 0; i < list.size(); i++) {
            RewardOrderCommon d = list.get(i);
            sb.append(i + 1).append(',').append(d.getOrderNumber()).append(',').append(text(d.getStoreName()))
                    .append(',').append(text(d.getRealname())).append(',').append(d.getOrderAmount())
                    .append(',').append(Dictionary.ALI_PAY_TYPE.equals(d.getType()) ? "支付宝" : "微信")
                    .append(',').append(d.getCreateTime() == null ? "" : format.format(d.getCreateTime()))
                    .append(',').append(d.getPayTime() == null ? "" : format.format(d.getPayTime()))
                    .append(',').append(text(Dictionary.ORDER_STATUS.get(d.getStatus()))).append('\r');
        }
        write(out, sb);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /**
     * Encodes the text as GBK and flushes without closing, so the caller keeps ownership of the
     * stream. Any failure is logged and swallowed, so the method returns normally even when
     * nothing was written.
     */
    private void write(OutputStream out, StringBuilder sb) {
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(out, "GBK"));
            bw.append(sb);
            bw.flush();
        } catch (Exception e) {
            log.error("打赏导出失败", e);
        }
    }

    /**
     * 打赏订单退款：校验登录密码、订单归属及金额后，原路退回
     */
    private String refund(MerchantUserCommon muc, Long storeId, Long rewardOrderId, String password, BigDecimal refundAmount) throws Exception {
        // A blank password is rejected before hashing; otherwise the MD5 hex of the input must
        // equal the user's stored password value.
        if (StringUtils.isBlank(password) || !Md5Tool.getMD5Hex(password).equals(muc.getPassword())) {
            throw new PasswordWrongException();
        }
        AgentRewardOrder order = rewardOrderId == null ? null : agentRewardOrderMapper.selectByPrimaryKey(rewardOrderId);
        // A missing order, another merchant's order, or, when storeId is given, another store's
        // order all raise the same OrderNotExistsException.
        if (order == null || !order.getMerchantId().equals(muc.getMerchantId()) || (storeId != null && !storeId.equals(order.getStoreId()))) {
            throw new OrderNotExistsException();
        }
        if (!Dictionary.PAY_SUCCESS.equals(order.getStatus())) {
            throw new ArgumentFormatWrongException("订单不是已支付状态,不能退款");
        }
        // The amount must be above zero and at most the order amount; for a 20.00 order, 20.00
        // passes, while 20.01 and 0 fail.
        if (refundAmount == null || refundAmount.signum() <= 0 || refundAmount.compareTo(order.getOrderAmount()) > 0) {
            throw new ArgumentFormatWrongException("退款金额错误");
        }
        // Timestamp to the second, then "REFUND", then the output of
        // RandomDigital.randomOnlyNumber(6). It is sent as the refund request number to either
        // provider and returned to the caller.
        String refundNumber = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "REFUND" + RandomDigital.randomOnlyNumber(6);
        AgentMerchant merchant = agentMerchantMapper.selectByPrimaryKey(order.getMerchantId());
        // The payment method comes from the stored order type; any type other than ALI_PAY_TYPE
        // goes to WeChat Pay.
        if (Dictionary.ALI_PAY_TYPE.equals(order.getType())) {
            Map<String, Object> biz = new HashMap<>();
            biz.put("out_trade_no", order.getOrderNumber());
            // toPlainString keeps the amount in plain decimal form, so 12.50 is sent as "12.50".
            biz.put("refund_amount", refundAmount.toPlainString());
            biz.put("out_request_no", refundNumber);
            // Uses the merchant's app auth token and the Alipay service-provider settings that
            // PayService derives from the merchant's Alipay record.
            AlipayTradeRefundResponse response = alipayInterface.tradeRefund(JSON.toJSONString(biz), merchant.getAppAuthToken(),
                    payService.getAliIsv(agentAliPayMerchantCommonMapper.selectByMerchantId(order.getMerchantId())));
            // A null response or a non-success result aborts before the order is updated, and the
            // sub-message becomes the error text.
            if (response == null || !response.isSuccess()) {
                throw new BaseException("080000", response == null ? "退款失败" : response.getSubMsg());
            }
        } else {
            MerchantWXIsvCommon isv = payService.getWXIsv(order.getMerchantId());
            RefundReq req = new RefundReq();
            req.setSub_mch_id(merchant.getSubMchId());
            req.setNonce_str(RandomDigital.randomNumber(32));
            req.setOut_trade_no(order.getOrderNumber());
            req.setOut_refund_no(refundNumber);
            // WeChat Pay amounts are in fen: 12.50 becomes "1250", and 12.345 rounds half up to
            // "1235".
            req.setTotal_fee(order.getOrderAmount().movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            req.setRefund_fee(refundAmount.movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toString());
            req.setOp_user_id(merchant.getSubMchId());
            // Builds the client from the service provider's app id, mch id, key and certificate,
            // as returned by PayService for this merchant.
            RefundResp resp = WeixinPayService.getInstance(new Configuration(isv.getAppId(), isv.getMchId(), isv.getAppKey(), null,
                    isv.getCertPassword()), isv.getCertFile()).refund(req);
            // Both return_code and result_code must be SUCCESS; otherwise the error description is
            // raised and the order status stays unchanged.
            if (resp == null || !"SUCCESS".equals(resp.getReturn_code()) || !"SUCCESS".equals(resp.getResult_code())) {
                throw new BaseException("080000", resp == null ? "退款失败" : resp.getErr_code_des());
            }
        }
        log.info("打赏订单退款成功:{} {}", order.getOrderNumber(), refundAmount);
        // Only the status is written, through the selective update, and only after the provider
        // has confirmed the refund.
        AgentRewardOrder update = new AgentRewardOrder();
        update.setId(order.getId());
        // compareTo ignores scale, so refunding 20 on a 20.00 order counts as a full refund; any
        // smaller amount marks a partial refund.
        update.setStatus(refundAmount.compareTo(order.getOrderAmount()) == 0 ? Dictionary.PAY_REFUND : Dictionary.PAY_PART_REFUND);
        agentRewardOrderMapper.updateByPrimaryKeySelective(update);
        return refundNumber;
    }
}
