/*
 * Read-side service for a merchant's payment orders. Each user-scoped method first resolves the
 * caller through MerchantUserRepository, and the store-scoped ones also through
 * StoreUserRepository; it then writes the caller's merchant id, and sometimes a store id, onto the
 * search object before calling MerchantOrderPayCommonMapper for lists, counts and totals. The
 * detail methods load the core order row and check that it belongs to the caller's merchant or
 * store. They then branch on the order type to attach one channel record, copy its transaction
 * number onto the order, and attach the order's refunds. The two export methods write a
 * GBK-encoded, comma-separated table to a caller-supplied stream and always close it; the text for
 * waiting orders depends on the orderExceptionSwitch property.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query;

import com.beust.jcommander.ParameterException;
import com.brivitra.commons.CJBeanUtils;
import com.brivitra.commons.DateUtils;
import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.business.ddd.domain.model.Merchant;
import com.brivitra.merchant.business.ddd.domain.model.MerchantId;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUser;
import com.brivitra.merchant.business.ddd.domain.model.MerchantUserId;
import com.brivitra.merchant.business.ddd.domain.model.StoreUser;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantRepository;
import com.brivitra.merchant.business.ddd.domain.repository.MerchantUserRepository;
import com.brivitra.merchant.business.ddd.domain.repository.StoreUserRepository;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.errors.mvc.dao.model.AutoErrorsLog;
import com.brivitra.merchant.exception.MerchantNotExistsException;
import com.brivitra.merchant.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.exception.OrderNotExistsException;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.OrderBillListCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.RefundInfoCommand;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.condition.StoreOrderPaySearch;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantCountOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantOrderPayCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderBillListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPay;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayInfo;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.OrderPayStatistic;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.RefundInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.ValidOrderPayStatisticsResult;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.mapper.MerchantOrderPayCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.AgentOrderRefundSub;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.MerchantOrderPayCommonVO;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto.OrderPaySearchResult;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.AgentMerchantApplicationCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.MerchantWXPayOrderCommon;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPayThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderRefundThird;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutRefundNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OutTradeNo;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderNumber;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderExceptionRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderPayThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.OrderRefundThirdRepository;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.repository.PayOrderRepository;
import com.brivitra.partner.platform.dao.InOrderBestpayMapper;
import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivitra.partner.platform.model.InOrderBestpayExample;
import com.brivinia.partner.platform.dao.AgentOrderLaCaraPayMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.model.AgentAlipayOrder;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPay;
import com.brivinia.partner.platform.model.AgentOrderLaCaraPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderRefundCriteria;
import com.brivinia.partner.platform.model.AgentWXPayOrder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;

/**
 * *******************************************
 *
 * @package com.brivitra.merchant.qrcodepay.orderquery.ddd.query
 * @description: 订单查询query
 * ********************************************
 */
@Service
public class PayOrderQuery {

    @Autowired
    private MerchantRepository merchantRepository;
    /**
     * Turns a user id into a MerchantUser; every user-scoped method starts here to learn the
     * caller's merchant id and store user id.
     */
    @Autowired
    private MerchantUserRepository merchantUserRepostory;
    @Autowired
    private OrderPayThirdRepository orderPayThirdRepository;
    @Autowired
    private PayOrderRepository payOrderRepository;
    @Autowired
    private OrderRefundThirdRepository orderRefundThirdRepository;
    /**
     * Runs every list, count, total and per-channel detail query in this class; callers set the
     * merchant and store ids on the condition object before each call.
     */
    @Autowired
    private MerchantOrderPayCommonMapper merchantOrderPayCommonMapper;
    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;
    @Autowired
    private AgentOrderLaCaraPayMapper agentOrderLaCaraPayMapper;
    /**
     * Maps the merchant user's store user id to a StoreUser, whose store id limits the
     * store-scoped searches, details and exports to one store.
     */
    @Autowired
    private StoreUserRepository storeUserRepository;
    /**
     * Lists the merchant's application rows; the exports check them for status 2 to decide whether
     * the third-party order number column is written.
     */
    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;
    /**
     * Used only by bestPayOrderInfo, to load the channel record for type 3 orders.
     */
    @Autowired
    private InOrderBestpayMapper orderBestPayMapper;
    @Autowired
    private OrderExceptionRepository orderExceptionRepository;
    /**
     * Defaults to an empty string when the property is not set; orderIsException treats null,
     * empty and "0" alike as switched off.
     */
    @Value("${orderExceptionSwitch:}")
    private String orderExceptionSwitch;

    /**
     * Throws NullPointerException on a null id and BaseException code -1 when no order is found,
     * so this method never returns null.
     */
    public PayOrder getOrderById(Long orderId){
        Objects.requireNonNull(orderId);
        PayOrder payOrder = payOrderRepository.fromId(new PayOrderId(orderId));
        if (payOrder == null){
            throw new BaseException("-1","订单不存在");
        }
        return payOrder;
    }
    /**
     * Merchant-wide paged search. A null vo, page or dto is replaced with an empty one, and the
     * caller's merchant id overwrites any merchant id sent in the dto. The same vo then goes to
     * the count, list, totals and refund-total queries, so all four use the same filter.
     */
    public MerchantOrderPayCommonVO orderMerchantSearchAll(Long userId,MerchantOrderPayCommonVO vo) throws Exception
    {
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();

        vo = vo == null ? new MerchantOrderPayCommonVO() : vo;

        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantOrderPayCommon dto = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();

        MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
        // Overwriting the merchant id from the logged-in user, rather than taking it from the
        // request, limits the search to the caller's own merchant.
        dto.setMerchantId(user.getMerchantId().getId());
        // Written back because the mapper receives the whole vo and must see the defaulted page
        // and dto, not the caller's nulls.
        vo.setPage(page);
        vo.setDto(dto);

        // The count runs first. Its value goes onto the page for the client and also decides
        // whether the list query runs, so a zero count leaves the result list unset rather than
        // empty.
        int totalcount = merchantOrderPayCommonMapper.getOrderOverviewForMerchantIdCountAllNew(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);

        if(totalcount != 0){
            result.setList(merchantOrderPayCommonMapper.getOrderOverviewForMerchantIdAll(vo));
        }

        // Totals are queried even when the count is zero. The refund total comes from a separate
        // query and is stored on the same totals object before it is attached.
        MerchantCountOrderPayCommon merchantCountOrderPayCommon = merchantOrderPayCommonMapper.getCalculationForPayAll(vo);
        merchantCountOrderPayCommon.setRefundAmount(merchantOrderPayCommonMapper.getTotalRefundAmount(vo));
        result.setMerchantCountOrderCommon(merchantCountOrderPayCommon);
        return result;
    }

    /**
     * Pages the merchant's valid pay orders that match storePayOrderSearch. The page total is
     * taken from the statistics query's total, so one call fills both the total and the summary.
     */
    public OrderPaySearchResult searchStoreValidPayOrders(Long userId, StoreOrderPaySearch storePayOrderSearch, Page page)
            throws Exception {
        MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
        if (user == null) {
            throw new BaseException("000031", "用户不存在");
        }
        // The mapper takes the generator plugin's Page type, so limit and offset are copied over
        // from the web Page; for example, limit 20 with offset 40 returns rows 41 to 60.
        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());
        List<OrderPay> payOrders =
                merchantOrderPayCommonMapper.selectStoreValidPayOrder(user.getMerchantId().getId(), storePayOrderSearch, page1);
        List<OrderPayInfo> payOrderInfos = new ArrayList<>();
        // Each OrderPay row is converted to its OrderPayInfo view, keeping the order in which the
        // mapper returned the rows.
        for (OrderPay payOrder : payOrders) {
            payOrderInfos.add(payOrder.payOrderInfo());
        }

        ValidOrderPayStatisticsResult statisticsResult =
                merchantOrderPayCommonMapper.statisticsStoreValidPayOrder(user.getMerchantId().getId(), storePayOrderSearch);
        // The total is set after the list query, so the returned page reports the statistics total
        // and not the size of the current slice.
        page.setTotalCount(statisticsResult.getTotal());
        return new OrderPaySearchResult(page, payOrderInfos, statisticsResult);
    }

    /**
     * Lists through selectStorePayOrder and counts through countStorePayOrders. The summary still
     * comes from statisticsStoreValidPayOrder, so the list and page total come from different
     * queries than the summary figures.
     */
    public OrderPaySearchResult searchStorePayOrders(Long userId, StoreOrderPaySearch storePayOrderSearch, Page page)
            throws Exception {
        MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
        if (user == null) {
            throw new BaseException("000031", "用户不存在");
        }
        com.triman.mybatis.generator.plugin.Page page1 = new com.triman.mybatis.generator.plugin.Page();
        page1.setLimit(page.getLimit());
        page1.setOffset(page.getOffset());
        List<OrderPay> payOrders =
                merchantOrderPayCommonMapper.selectStorePayOrder(user.getMerchantId().getId(), storePayOrderSearch, page1);
        // Here the total comes from a separate count query, unlike searchStoreValidPayOrders,
        // which reads it from the statistics result.
        page.setTotalCount(
                merchantOrderPayCommonMapper.countStorePayOrders(user.getMerchantId().getId(), storePayOrderSearch));
        List<OrderPayInfo> payOrderInfos = new ArrayList<>();
        for (OrderPay payOrder : payOrders) {
            payOrderInfos.add(payOrder.payOrderInfo());
        }

        ValidOrderPayStatisticsResult statisticsResult =
                merchantOrderPayCommonMapper.statisticsStoreValidPayOrder(user.getMerchantId().getId(), storePayOrderSearch);
        return new OrderPaySearchResult(page, payOrderInfos, statisticsResult);
    }
    /**
     * Order detail for a merchant-level user. The order must carry the same merchant id as the
     * user; otherwise OrderNotExistsException is thrown, so another merchant's order is reported
     * the same way as a missing one.
     */
    public MerchantOrderPayCommonVO orderInfo(Long userId,Long id) throws Exception
    {
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();

        MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
        if (user == null){
            throw new MerchantUserNotExistsException();
        }
        // A missing merchant record stops the call before any order data is read, because the
        // merchant's name is copied onto the returned order later.
        Merchant merchant = merchantRepository.fromId(new MerchantId(user.getMerchantId().getId()));
        if (merchant == null){
            throw new MerchantNotExistsException();
        }
        // The core order row is loaded first; its type and pay channel decide which channel record
        // is fetched next.
        MerchantOrderPayCommon dto  = merchantOrderPayCommonMapper.getOrderById(id);

        // A null row is tested before getMerchantId is read. This ownership test is the only
        // access check on the order id sent by the caller.
        if(dto == null || !dto.getMerchantId().equals(user.getMerchantId().getId())){
            throw new OrderNotExistsException();
        }else{

            // Type 0: the AgentWXPayOrder row is copied property by property into
            // MerchantWXPayOrderCommon. When no row exists, the empty object is still attached and
            // the order's transaction id is set to that object's null value.
            if(dto.getType().equals((byte)0))
            {
                MerchantWXPayOrderCommon wxPayOrder = new MerchantWXPayOrderCommon();
                AgentWXPayOrder agentWXPayOrder = merchantOrderPayCommonMapper.getWXPayOrderByOrderId(id);
                if (agentWXPayOrder != null) {
                    BeanUtils.copyProperties(agentWXPayOrder, wxPayOrder);
                }
                result.setWxPayOrderCommon(wxPayOrder);
                dto.setTransactionId(wxPayOrder.getTransactionId());
            }else if(dto.getType().equals((byte)1)) {
                // Type 1: the AgentAlipayOrder is attached even when it is null. The transaction
                // id is taken from its trade number only when a row was found.
                AgentAlipayOrder alipayOrder = merchantOrderPayCommonMapper.getAlipayOrderByOrderId(id);
                result.setAlipayOrder(alipayOrder);
                if(alipayOrder != null)
                {
                    dto.setTransactionId(alipayOrder.getTradeNo());
                }

            }else if(dto.getType().equals((byte)2)) {
                // Type 2 loads an AgentOrderLaCaraPay record only for pay channel 6 or 8; other
                // channels keep the transaction id from the order row. Unlike types 0 and 1, a
                // missing record throws 000004, and when several records match only the first is
                // used.
                if(dto.getPayChannel() == 6 || dto.getPayChannel() == 8){
                    // 拉卡拉订单实体
                    AgentOrderLaCaraPayCriteria caraPayCriteria = new AgentOrderLaCaraPayCriteria();
                    caraPayCriteria.createCriteria().andOrderIdEqualTo(id);
                    List<AgentOrderLaCaraPay> agentOrderLaCaraPays = agentOrderLaCaraPayMapper.selectByExample(caraPayCriteria);//根据订单查询拉卡拉支付订单
                    if (agentOrderLaCaraPays == null || agentOrderLaCaraPays.size() == 0) {
                        throw new BaseException("000004", "订单不存在");
                    }
                    result.setAgentOrderLaCaraPay(agentOrderLaCaraPays.get(0));
                    dto.setTransactionId(agentOrderLaCaraPays.get(0).getBatchbillno());
                }
            }else if(dto.getType().equals((byte)3))
            {
                //查询天翼支付订单数据
                this.bestPayOrderInfo(result,dto,id);
            }

            // Copied from the merchant loaded above, because the order row itself is not relied on
            // for the name.
            dto.setMerchantName(merchant.getName());
            //查询关联退款单
            AgentOrderRefundCriteria criteria = new AgentOrderRefundCriteria();
            // Refunds are matched on the same order id that passed the ownership check.
            criteria.createCriteria().andOrderIdEqualTo(id);
            // Sorting by id descending puts the highest refund id first in the returned list.
            criteria.setOrderByClause("id desc");
            List<AgentOrderRefund> orderRefunds = agentOrderRefundMapper.selectByExample(criteria);
            // With no refunds the refund list stays unset instead of empty; otherwise each
            // AgentOrderRefund is converted to an AgentOrderRefundSub.
            if (!CollectionUtils.isEmpty(orderRefunds)) {
                List<AgentOrderRefundSub> orderRefundSub = CJBeanUtils.convertCollection(orderRefunds, AgentOrderRefundSub.class);
                result.setRefundOrderList(orderRefundSub);
            }
            result.setDto(dto);
            return result;
        }
    }

    /**
     * Paged search for a store-level user. It follows the same steps as orderMerchantSearchAll but
     * adds the caller's store id to the filter, and it takes totals from
     * getMerchantCountOrderCommon without a separate refund total.
     */
    public MerchantOrderPayCommonVO managerOrderSearch(Long userId,MerchantOrderPayCommonVO vo) throws Exception
    {
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();

        vo = vo == null ? new MerchantOrderPayCommonVO() : vo;

        Page page = vo.getPage() == null ? new Page() : vo.getPage();
        MerchantOrderPayCommon dto = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();

        MerchantUser merchantUser = merchantUserRepostory.fromId(new MerchantUserId(userId));
        if (merchantUser == null){
            throw new BaseException("000031", "用户不存在");
        }
        // The store user is found through the merchant user's store user id; its store id limits
        // the search to one store.
        StoreUser store = storeUserRepository.fromId(merchantUser.getStoreUserId());
        vo.setPage(page);
        // Both ids are taken from the logged-in user and overwrite whatever the request dto held.
        dto.setMerchantId(merchantUser.getMerchantId().getId());
        dto.setStoreId(store.getStoreId().getId());
        vo.setDto(dto);

        // As in orderMerchantSearchAll, a zero count skips the list query and leaves the result
        // list unset.
        int totalcount = merchantOrderPayCommonMapper.managerOrderSearchCount(vo);
        page.setTotalCount(totalcount);
        result.setPage(page);

        if(totalcount != 0){
            result.setList(merchantOrderPayCommonMapper.managerOrderSearch(vo));
        }

        result.setMerchantCountOrderCommon(merchantOrderPayCommonMapper.getMerchantCountOrderCommon(vo));
        return result;
    }

    /**
     * Order detail for a store-level user. It matches orderInfo step by step, but ownership is
     * checked against the store id of the user's store, so an order from another store of the same
     * merchant is reported as not existing.
     */
    public MerchantOrderPayCommonVO orderInfoCommon(Long userId,Long id) throws Exception
    {
        MerchantOrderPayCommonVO result = new MerchantOrderPayCommonVO();

        MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
        if (user == null){
            throw new MerchantUserNotExistsException();
        }
        Merchant merchant = merchantRepository.fromId(user.getMerchantId());
        if (merchant == null){
            throw new MerchantNotExistsException();
        }
        // The store user is needed before the order is read, because the ownership test below
        // compares store ids rather than merchant ids.
        StoreUser storeUser = storeUserRepository.fromId(user.getStoreUserId());
        MerchantOrderPayCommon dto  = merchantOrderPayCommonMapper.getOrderById(id);

        // The test reads dto.getStoreId only after dto has been checked for null.
        if(dto == null || !dto.getStoreId().equals(storeUser.getStoreId().getId())){
            throw new OrderNotExistsException();
        }else{

            // Channel branching is the same as in orderInfo: types 0 and 1 attach their record
            // without failing when it is absent, while types 2 (channels 6 and 8) and 3 throw
            // 000004 when no record is found.
            if(dto.getType().equals((byte)0))
            {
                MerchantWXPayOrderCommon wxPayOrder = new MerchantWXPayOrderCommon();
                AgentWXPayOrder agentWXPayOrder = merchantOrderPayCommonMapper.getWXPayOrderByOrderId(id);
                if (agentWXPayOrder != null) {
                    BeanUtils.copyProperties(agentWXPayOrder, wxPayOrder);
                }
                result.setWxPayOrderCommon(wxPayOrder);
                dto.setTransactionId(wxPayOrder.getTransactionId());
            }else if(dto.getType().equals((byte)1)) {
                AgentAlipayOrder alipayOrder = merchantOrderPayCommonMapper.getAlipayOrderByOrderId(id);
                result.setAlipayOrder(alipayOrder);
                if(alipayOrder != null)
                {
                    dto.setTransactionId(alipayOrder.getTradeNo());
                }

            }else if(dto.getType().equals((byte)2)) {
                // Only the first AgentOrderLaCaraPay row is used; its batch bill number becomes
                // the order's transaction id.
                if(dto.getPayChannel() == 6 || dto.getPayChannel() == 8){
                    // 拉卡拉订单实体
                    AgentOrderLaCaraPayCriteria caraPayCriteria = new AgentOrderLaCaraPayCriteria();
                    caraPayCriteria.createCriteria().andOrderIdEqualTo(id);
                    List<AgentOrderLaCaraPay> agentOrderLaCaraPays = agentOrderLaCaraPayMapper.selectByExample(caraPayCriteria);//根据订单查询拉卡拉支付订单
                    if (agentOrderLaCaraPays == null || agentOrderLaCaraPays.size() == 0) {
                        throw new BaseException("000004", "订单不存在");
                    }
                    result.setAgentOrderLaCaraPay(agentOrderLaCaraPays.get(0));
                    dto.setTransactionId(agentOrderLaCaraPays.get(0).getBatchbillno());
                }
            }else if(dto.getType().equals((byte)3))
            {
                //查询天翼支付订单数据
                this.bestPayOrderInfo(result,dto,id);
            }

            dto.setMerchantName(merchant.getName());
            //查询关联退款单
            AgentOrderRefundCriteria criteria = new AgentOrderRefundCriteria();
            criteria.createCriteria().andOrderIdEqualTo(id);
            // Highest refund id first, the same ordering that orderInfo uses.
            criteria.setOrderByClause("id desc");
            List<AgentOrderRefund> orderRefunds = agentOrderRefundMapper.selectByExample(criteria);
            if (!CollectionUtils.isEmpty(orderRefunds)) {
                List<AgentOrderRefundSub> orderRefundSub = CJBeanUtils.convertCollection(orderRefunds, AgentOrderRefundSub.class);
                result.setRefundOrderList(orderRefundSub);
            }
            result.setDto(dto);
            return result;
        }
    }

    /**
     * Exports the caller's store orders as GBK comma-separated text: an optional summary line, a
     * header, then one row per order. The method takes ownership of out and closes it on every
     * path, including when there are no rows and when a query fails.
     */
    public void businessExport(Long userId,OutputStream out,MerchantOrderPayCommonVO vo) {

        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
            vo = vo == null ? new MerchantOrderPayCommonVO() : vo;

            // A null vo or dto is replaced with an empty one, so the export applies no filters
            // beyond the merchant and store ids set next.
            MerchantOrderPayCommon dto = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();
            MerchantUser user = merchantUserRepostory.fromId(new MerchantUserId(userId));
            StoreUser storeUser = storeUserRepository.fromId(user.getStoreUserId());
            dto.setMerchantId(user.getMerchantId().getId());
            // The store id comes from the user's store, which limits the export to that store
            // whatever the request contained.
            dto.setStoreId(storeUser.getStoreId().getId());
            vo.setDto(dto);
            List<MerchantApplicationCommon> merchantApplicationCommons = agentMerchantApplicationCommonMapper.merchantApplicationStatus(user.getMerchantId().getId());
            // Becomes true as soon as any application row has status 2; the third-party order
            // number column is written only when it is true.
            boolean check = false;

            for (MerchantApplicationCommon merchantApplicationCommon : merchantApplicationCommons) {
                if (merchantApplicationCommon.getStatus().equals((byte) 2)) {
                    check = true;
                    break;
                }
            }
            // Both queries run before the writer is created, so a query failure leaves out empty
            // when it is closed.
            List<MerchantOrderPayCommon> list = merchantOrderPayCommonMapper.managerOrderBusiness(vo);
            MerchantCountOrderPayCommon common = merchantOrderPayCommonMapper.getMerchantCountOrderCommonForMerchant(vo);
            // Rows are encoded as GBK and end with a bare carriage return, not a CRLF pair.
            osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);

            // The summary line holds the order count and the total amount as the totals query
            // returns them; it is left out when that query returns null.
            if (common != null) {
                bw.append("订单总数:").append(common.getTotalOrderCount()).append(",")
                        .append("订单总额:").append(common.getTotalAmount()).append("\r");
            }
            // With the flag set the header has 13 columns and includes the third-party order
            // number; otherwise it has 12. The data rows below follow the same split.
            if (check) {
                bw.append("序号").append(",")
                        .append("订单号").append(",")
                        .append("门店名称").append(",")
                        .append("收银员").append(",")
                        .append("二维码名称").append(",")
                        .append("订单金额").append(",")
                        .append("支付方式").append(",")
                        .append("支付时间").append(",")
                        .append("退单时间").append(",")
                        .append("状态").append(",")
                        .append("附加数据").append(",")
                        .append("第三方订单号").append(",")
                        .append("订单备注").append("\r");

            }else {
                bw.append("序号").append(",")
                        .append("订单号").append(",")
                        .append("门店名称").append(",")
                        .append("收银员").append(",")
                        .append("二维码名称").append(",")
                        .append("订单金额").append(",")
                        .append("支付方式").append(",")
                        .append("支付时间").append(",")
                        .append("退单时间").append(",")
                        .append("状态").append(",")
                        .append("附加数据").append(",")
                        .append("订单备注").append("\r");
            }

            // With no rows the output holds only the summary line and the header; the finally
            // block still flushes and closes the streams.
            if (list == null || list.isEmpty()) {
                return;
            }
            // The first column is a 1-based row number, so the third order gets 3.
            for (int i = 0; i < list.size(); i++) {
                MerchantOrderPayCommon data = list.get(i);
                String payTime = null;
                if(data.getPayTime()!=null){
                    // A new formatter is created for each row, and a null pay time leaves the cell
                    // empty instead of writing null.
                    SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    payTime=sf.format(data.getPayTime());
                }
                String refTime = null;
                if(data.getRefundTime()!=null){
                    SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    refTime=sf.format(data.getRefundTime());
                }
                if (check) {
                    // Cells for order number, attach data, third-party number and note are written
                    // with a leading tab. A status code missing from Dictionary.ORDER_STATUS
                    // appears as the text null, because Writer.append writes "null" for a null
                    // argument.
                    bw.append(String.valueOf((i + 1))).append(",").append("\t")
                            .append(data.getOrderNumber()).append(",")
                            .append(data.getStoreName() == null ? "" :data.getStoreName()).append(",")
                            .append(data.getRealname() == null ? "" : data.getRealname()).append(",")
                            .append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
                            .append(data.getOrderAmount().toString()).append(",")
                            .append(data.getOrderType()).append(",")
                            .append(payTime == null ? "" : payTime).append(",")
                            .append(refTime == null ? "" : refTime).append(",")
                            .append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",").append("\t")
                            .append(data.getAttach() == null ? "" : data.getAttach()).append(",").append("\t")
                            .append(data.getOutTradeNo() == null ? "" : data.getOutTradeNo()).append(",").append("\t")
                            .append(data.getNote() == null ? "" : data.getNote()).append("\r");

                }else {
                    bw.append(String.valueOf((i + 1))).append(",").append("\t")
                            .append(data.getOrderNumber()).append(",")
                            .append(data.getStoreName() == null ? "" :data.getStoreName()).append(",")
                            .append(data.getRealname() == null ? "" : data.getRealname()).append(",")
                            .append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
                            .append(data.getOrderAmount().toString()).append(",")
                            .append(data.getOrderType()).append(",")
                            .append(payTime == null ? "" : payTime).append(",")
                            .append(refTime == null ? "" : refTime).append(",")
                            .append(Dictionary.ORDER_STATUS.get(data.getStatus())).append(",").append("\t")
                            .append(data.getAttach() == null ? "" : data.getAttach()).append(",").append("\t")
                            .append(data.getNote() == null ? "" : data.getNote()).append("\r");

                }

            }
        } catch (Exception e) {
            // Any failure is rethrown unchecked after the streams are closed, so the caller does
            // not take a partial file for a complete export.
            throw new RuntimeException(e);
        } finally {
            // Closing bw flushes the buffered rows and closes osw and out with it. The later
            // closes handle the case where bw was never created, such as a failed user lookup, so
            // out is closed on every path. Close failures are printed and not rethrown.
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // out is closed here even though the caller passed it in, so the caller must not write
            // to it after this method returns.
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Merchant-wide order count and amount for today and yesterday, each day bounded by the start
     * and end time strings from DateUtils.
     */
    public MerchantOrderPayCommon statistics(Long userId)throws Exception
    {
        MerchantOrderPayCommon result = new MerchantOrderPayCommon();
        MerchantUser merchantUser = merchantUserRepostory.fromId(new MerchantUserId(userId));
        MerchantOrderPayCommon params = new MerchantOrderPayCommon();
        params.setMerchantId(merchantUser.getMerchantId().getId());
        params.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        params.setPayEndTime(DateUtils.getEndTimeToString(new Date()));
        // The same params object is used for both days. Only the time range changes between the
        // calls, so the merchant id set once applies to both queries.
        OrderPayStatistic todayStat = merchantOrderPayCommonMapper.indexStatistics(params);
        params.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        params.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        OrderPayStatistic yesterdayStat = merchantOrderPayCommonMapper.indexStatistics(params);
        // Today's figures go into frequency and moneySum, and yesterday's go into the matching
        // Formerly fields for comparison.
        result.setFrequency(todayStat.getCount());
        result.setMoneySum(todayStat.getAmount());
        result.setFrequencyFormerly(yesterdayStat.getCount());
        result.setMoneySumFormerly(yesterdayStat.getAmount());
        return result;
    }

    /**
     * Builds a 15-day order-count series for the caller's merchant. The query start is set 15 days
     * before now, and DateUtils.countDay(15) supplies a map keyed by day.
     */
    public MerchantOrderPayCommon statisticsLine(Long userId)throws Exception
    {
        MerchantOrderPayCommon result = new MerchantOrderPayCommon();
        MerchantUser merchantUser = merchantUserRepostory.fromId(new MerchantUserId(userId));
        result.setMerchantId(merchantUser.getMerchantId().getId());
        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // presentTime on the result object becomes the query's lower bound, because the mapper
        // receives this same object as its condition.
        result.setPresentTime(DateUtils.dateOperation(-15,"day",nowDate));
        //第一步：定义一个Map
        Map<String, Integer> map = DateUtils.countDay(15);


        List<MerchantOrderPayCommon> statisticsLine = merchantOrderPayCommonMapper.statisticsLine(result);
        for (MerchantOrderPayCommon indexCommon : statisticsLine) {
            // Each row's initializeTime is formatted as yyyy-MM-dd and overwrites that day's entry
            // with the row's frequency; days with no row keep whatever countDay put there.
            map.put(dateFormat.format(indexCommon.getInitializeTime()),indexCommon.getFrequency());
        }
        new QuerySupport();
        return null;
    }

    /**
     * Store-scoped version of statistics: today's and yesterday's count and amount for the
     * caller's store. Here the figures are read from MerchantOrderPayCommon fields instead of
     * OrderPayStatistic.
     */
    public MerchantOrderPayCommon managerStatistics(Long userId)throws Exception
    {
        MerchantOrderPayCommon common = new MerchantOrderPayCommon();
        MerchantOrderPayCommon params = new MerchantOrderPayCommon();
        MerchantUser merchantUser = merchantUserRepostory.fromId(new MerchantUserId(userId));
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        params.setMerchantId(merchantUser.getMerchantId().getId());
        params.setStoreId(storeUser.getStoreId().getId());
        params.setPayStartTime(DateUtils.getStartTimeToString(new Date()));
        params.setPayEndTime(DateUtils.getEndTimeToString(new Date()));
        // As in statistics, params is reused and only the time range is replaced before the second
        // query.
        MerchantOrderPayCommon today = merchantOrderPayCommonMapper.indexManagerStatistics(params);
        params.setPayStartTime(DateUtils.getStartTimeToString(DateUtils.getYesterday()));
        params.setPayEndTime(DateUtils.getEndTimeToString(DateUtils.getYesterday()));
        MerchantOrderPayCommon yesterday = merchantOrderPayCommonMapper.indexManagerStatistics(params);
        common.setFrequency(today.getFrequency());
        common.setMoneySum(today.getMoneySum());
        common.setFrequencyFormerly(yesterday.getFrequency());
        common.setMoneySumFormerly(yesterday.getMoneySum());
        return common;
    }

    /**
     * Store-scoped version of statisticsLine: the same 15-day map filling, with the store id added
     * to the condition and managerStatisticsLine as the query.
     */
    public MerchantOrderPayCommon statisticsLineCommon(Long userId)throws Exception
    {
        MerchantOrderPayCommon result = new MerchantOrderPayCommon();
        MerchantUser merchantUser = merchantUserRepostory.fromId(new MerchantUserId(userId));
        StoreUser storeUser = storeUserRepository.fromId(merchantUser.getStoreUserId());
        result.setMerchantId(merchantUser.getMerchantId().getId());
        result.setStoreId(storeUser.getStoreId().getId());
        Date nowDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        result.setPresentTime(DateUtils.dateOperation(-15,"day",nowDate));
        //第一步：定义一个Map
        Map<String, Integer> map = DateUtils.countDay(15);

        List<MerchantOrderPayCommon> statisticsLine = merchantOrderPayCommonMapper.managerStatisticsLine(result);
        for (MerchantOrderPayCommon indexCommon : statisticsLine) {
            map.put(dateFormat.format(indexCommon.getInitializeTime()),indexCommon.getFrequency());
        }
        new QuerySupport();
        return null;
    }

    /**
     * Exports orders for the whole merchant rather than the caller's store. The store id from the
     * request is kept, the summary adds a refund total, and waiting orders get their status text
     * from orderIsException. It closes out on every path, like businessExport.
     */
    public void businessExportStoreOrderList(Long userId, OutputStream out, MerchantOrderPayCommonVO vo) {
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;

        try {
            vo = vo == null ? new MerchantOrderPayCommonVO() : vo;

            MerchantOrderPayCommon dto = vo.getDto() == null ? new MerchantOrderPayCommon() : vo.getDto();
            // A null store id is replaced with 0, so the mapper always receives a number here.
            dto.setStoreId(dto.getStoreId() == null ? 0L : dto.getStoreId().longValue());
            MerchantUser myInfo = merchantUserRepostory.fromId(new MerchantUserId(userId));
            // 设置商户的ID
            dto.setMerchantId(myInfo.getMerchantId().getId());
            vo.setDto(dto);
            List<MerchantApplicationCommon> merchantApplicationCommons = agentMerchantApplicationCommonMapper.merchantApplicationStatus(myInfo.getMerchantId().getId());
            boolean check = false;

            for (MerchantApplicationCommon merchantApplicationCommon : merchantApplicationCommons) {
                if (merchantApplicationCommon.getStatus().equals((byte) 2)) {
                    check = true;
                    break;
                }
            }
            // The list and the totals use the exportMerchant queries instead of the store-scoped
            // ones used by businessExport.
            List<MerchantOrderPayCommon> list = merchantOrderPayCommonMapper.exportMerchantAll(vo);
            MerchantCountOrderPayCommon common = merchantOrderPayCommonMapper.exportMerchantCalculation(vo);
            osw = new OutputStreamWriter(out, "GBK");
            bw = new BufferedWriter(osw);

            // The summary line has three parts here: the order count, the total amount and the
            // refund total.
            if (common != null) {
                bw.append("订单总数:").append(common.getTotalOrderCount()).append(",")
                        .append("订单总额:").append(common.getTotalAmount()).append(",")
                        .append("退款总额:").append(common.getRefundAmount()).append("\r");
            }
            if (check) {
                bw.append("序号").append(",")
                        .append("订单号").append(",")
                        .append("门店名称").append(",")
                        .append("收银员").append(",")
                        .append("二维码名称").append(",")
                        .append("订单金额").append(",")
                        .append("支付方式").append(",")
                        .append("支付时间").append(",")
                        .append("退单时间").append(",")
                        .append("状态").append(",")
                        .append("附加数据").append(",")
                        .append("第三方订单号").append(",")
                        .append("订单备注").append("\r");

            }else {
                bw.append("序号").append(",")
                        .append("订单号").append(",")
                        .append("门店名称").append(",")
                        .append("收银员").append(",")
                        .append("二维码名称").append(",")
                        .append("订单金额").append(",")
                        .append("支付方式").append(",")
                        .append("支付时间").append(",")
                        .append("退单时间").append(",")
                        .append("状态").append(",")
                        .append("附加数据").append(",")
                        .append("订单备注").append("\r");
            }

            if (list == null || list.isEmpty()) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                MerchantOrderPayCommon data = list.get(i);

                String statusName = "";
                // Orders in the Dictionary.PAY_WAIT status get text from orderIsException. When
                // the switch is on, this costs one repository lookup per waiting row; all other
                // statuses use the dictionary text.
                if(data.getStatus().equals(Dictionary.PAY_WAIT)) {
                    statusName = this.orderIsException(new PayOrderId(data.getId()));
                }else {
                    statusName = Dictionary.ORDER_STATUS.get(data.getStatus());
                }

                String payTime = null;
                if(data.getPayTime()!=null){
                    SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    payTime=sf.format(data.getPayTime());
                }
                String refTime = null;
                if(data.getRefundTime()!=null){
                    SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    refTime=sf.format(data.getRefundTime());
                }
                if (check) {
                    bw.append(String.valueOf((i + 1))).append(",").append("\t")
                            .append(data.getOrderNumber()).append(",")
                            .append(data.getStoreName() == null ? "" :data.getStoreName()).append(",")
                            .append(data.getRealname() == null ? "" : data.getRealname()).append(",")
                            .append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
                            .append(data.getOrderAmount().toString()).append(",")
                            .append(data.getOrderType()).append(",")
                            .append(payTime == null ? "" : payTime).append(",")
                            .append(refTime == null ? "" : refTime).append(",")
                            .append(statusName).append(",").append("\t")
                            .append(data.getAttach() == null ? "" : data.getAttach()).append(",").append("\t")
                            .append(data.getOutTradeNo() == null ? "" : data.getOutTradeNo()).append(",").append("\t")
                            .append(data.getNote() == null ? "" : data.getNote()).append("\r");

                }else {
                    bw.append(String.valueOf((i + 1))).append(",").append("\t")
                            .append(data.getOrderNumber()).append(",")
                            .append(data.getStoreName() == null ? "" :data.getStoreName()).append(",")
                            .append(data.getRealname() == null ? "" : data.getRealname()).append(",")
                            .append(data.getQrcodeName() == null ? "" : data.getQrcodeName()).append(",")
                            .append(data.getOrderAmount().toString()).append(",")
                            .append(data.getOrderType()).append(",")
                            .append(payTime == null ? "" : payTime).append(",")
                            .append(refTime == null ? "" : refTime).append(",")
                            .append(statusName).append(",").append("\t")
                            .append(data.getAttach() == null ? "" : data.getAttach()).append(",").append("\t")
                            .append(data.getNote() == null ? "" : data.getNote()).append("\r");

                }

            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                    bw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (osw != null) {
                try {
                    osw.close();
                    osw = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // As in businessExport, the caller's stream is closed here, and close failures are
            // only printed.
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 订单号和第三方订单号都不为空时，优先第三方订单号
     */
    public Long getOrderIdByOrderNumberOrOutTradeNo(PayOrderNumber payOrderNumber, OutTradeNo outTradeNo){
        // When outTradeNo carries a number, payOrderNumber is never consulted, even if the
        // trade-number lookup finds nothing. A null return means no match or no usable key.
        Long orderId = null;
        if(outTradeNo != null && outTradeNo.getOrderNumber() != null){
            OrderPayThird orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
            if(orderPayThird != null) {
                orderId = orderPayThird.getPayOrderId().getId();
            }
        }else if(payOrderNumber != null && payOrderNumber.getOrderNumber() != null){
            PayOrder payOrder = payOrderRepository.fromOrderNumber(payOrderNumber);
            if(payOrder != null) {
                orderId = payOrder.getId().getId();
            }
        }
        return orderId;
    }

    /**
     * Applies the same precedence as getOrderIdByOrderNumberOrOutTradeNo. Both paths also filter
     * by merchantId, so an order belonging to another merchant comes back as null rather than
     * throwing.
     */
    public PayOrder getOrderByOrderNumberOrOutTradeNo(PayOrderNumber payOrderNumber,OutTradeNo outTradeNo,MerchantId merchantId){
        PayOrder payOrder = null;
        if(outTradeNo != null && outTradeNo.getOrderNumber() != null){
            OrderPayThird orderPayThird = orderPayThirdRepository.fromOutTradeNo(outTradeNo);
            if(orderPayThird != null) {
                payOrder = payOrderRepository.fromOrderByOrderIdAndMerchantId(orderPayThird.getPayOrderId(),merchantId);
            }
        }else if(payOrderNumber != null && payOrderNumber.getOrderNumber() != null){
            payOrder = payOrderRepository.fromOrderByNumberAndMerchantId(payOrderNumber,merchantId);
        }
        return payOrder;
    }

    /**
     * Direct pass-through; a missing refund record is returned as the repository reports it.
     */
    public OrderRefundThird searchOrderRefundThirdByOutRefundNo(OutRefundNo outRefundNo) {
        return orderRefundThirdRepository.fromOutRefundNo(outRefundNo);
    }

    /**
     * Returns bill rows for one calendar day. The time string is parsed as yyyy-MM-dd, and
     * DateUtils widens it to the start and end of that day. A string in another shape throws
     * ParseException to the caller.
     */
    public List<OrderBillListDTO> thirdPartyBill(OrderBillListCommand orderBillListCommand) throws Exception {
        String time = orderBillListCommand.getTime();
        // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over into
        // a later date instead of failing.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date startTime = DateUtils.getStartTime(simpleDateFormat.parse(time));
        Date entTime = DateUtils.getEndTime(simpleDateFormat.parse(time));
        return merchantOrderPayCommonMapper.orderBillList(orderBillListCommand.getMerchantId(),startTime,entTime);
    }

    public List<RefundInfoDTO> refundInfo(RefundInfoCommand refundInfoCommand) throws ParameterException {

        // The merchant id, out trade number and trade id from the command are passed unchanged to
        // the mapper.
        List<RefundInfoDTO> refundInfoDTOS= merchantOrderPayCommonMapper.refundInfoList(refundInfoCommand.getMerchantId(),refundInfoCommand.getOutTradeNo(),refundInfoCommand.getTradeId());

        return refundInfoDTOS;
    }

    /**
     * 订单是否出现异常
     */
    public String orderIsException(PayOrderId payOrderId){

        // When the switch is off (null, empty or "0"), the fixed text 未支付 ("unpaid") is returned
        // without touching the repository. When it is on, the recorded exception text is returned,
        // or 请刷新 ("please refresh") when none exists.
        if(orderExceptionSwitch == null|| "0".equals(orderExceptionSwitch) || "".equals(orderExceptionSwitch)){
            return "未支付";
        }

        OrderException orderException = orderExceptionRepository.fromOrderId(payOrderId);
        return orderException != null? orderException.getException():"请刷新";
    }
    /**
     * 根据订单取出报错原因
     */
    public String getErrorLog(PayOrderId payOrderId){
        // Returns an empty string instead of null when no error log exists for the order.
        AutoErrorsLog autoErrorsLog = orderExceptionRepository.getErrorLogFromOrderId(payOrderId);
        return autoErrorsLog == null? "" : autoErrorsLog.getMsg();
    }

    public AutoErrorsLog getAutoErrorsLog(PayOrderId payOrderId){
        // Returns a new, empty AutoErrorsLog when none is found, so callers can read fields
        // without checking for null.
        AutoErrorsLog autoErrorsLog = orderExceptionRepository.getErrorLogFromOrderId(payOrderId);
        return autoErrorsLog == null? new AutoErrorsLog() : autoErrorsLog;
    }

    /**
     * Handles type 3 for both orderInfo and orderInfoCommon by changing the result and dto passed
     * in. It throws 000004 when no InOrderBestpay row matches, and otherwise attaches the first
     * row and uses its order sequence as the transaction id.
     */
    public void bestPayOrderInfo(MerchantOrderPayCommonVO result,MerchantOrderPayCommon dto,Long id)
    {
        // 天翼支付实体
        InOrderBestpayExample bestPayCriteria = new InOrderBestpayExample();
        bestPayCriteria.createCriteria().andOrderIdEqualTo(id);
        List<InOrderBestpay> agentOrderBestPays = orderBestPayMapper.selectByExample(bestPayCriteria);//根据订单查询天翼支付订单
        if (agentOrderBestPays == null || agentOrderBestPays.size() == 0) {
            throw new BaseException("000004", "订单不存在");
        }
        result.setAgentOrderBestPay(agentOrderBestPays.get(0));
        dto.setTransactionId(agentOrderBestPays.get(0).getOrderSeq());
    }
}
