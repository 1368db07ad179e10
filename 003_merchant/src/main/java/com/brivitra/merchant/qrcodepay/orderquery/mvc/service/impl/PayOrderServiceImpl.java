/*
 * Serves merchant-side order queries: whether a merchant has an application in status 2, paged and
 * plain order lists, order counts, printable payment and refund summaries, and one order's detail
 * with its refunds and failure log. The list and count methods pass their condition straight to a
 * mapper. The two print methods load rows, group them by payment-entry byte into TreeMaps so
 * per-type rows come out in ascending type order, and sum amounts. They then resolve the merchant
 * name and a print name from the merchant user record. The detail method fills the mapper's DTO in
 * place; the injected mappers are the only state the methods share.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.impl;

import com.brivitra.merchant.common.BeanUtils;
import com.brivitra.member.business.common.enums.PayEntryEnum;
import com.brivitra.merchant.business.ddd.dal.dto.MerchantBasicInfoDTO;
import com.brivitra.merchant.business.ddd.dal.mapper.MerchantDalMapper;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto.PayOrderStatus;
import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.PayOrderQuery;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.AgentMerchantApplicationCommonMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.MerchantPayOrderMapper;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.MerchantApplicationCommon;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderAllCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderCountQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderListQueryCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.OrderPrintCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.condition.RefundOrderPrintCondition;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderDetailInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderInfoCountDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderListQueryDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderPrintDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderPrintListDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.OrderRefundInfoDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto.RefundOrderPrintDTO;
import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.PayOrderService;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.exception.MerchantUserNotExistsException;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrderId;
import com.brivitra.microservice.common.PageResponse;
import com.brivitra.partner.platform.dao.InMerchantMapper;
import com.brivitra.partner.platform.dao.InMerchantUserMapper;
import com.brivitra.partner.platform.dao.InOrderRefundMapper;
import com.brivitra.partner.platform.dao.InStoreUserMapper;
import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import com.brivitra.partner.platform.model.InStoreUser;
import com.brivinia.partner.platform.dao.AgentMerchantUserMapper;
import com.brivinia.partner.platform.dao.AgentOrderRefundMapper;
import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderRefundCriteria;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

@Service
public class PayOrderServiceImpl implements PayOrderService {

    @Autowired
    private AgentMerchantUserMapper userMapper;
    @Autowired
    private AgentMerchantApplicationCommonMapper agentMerchantApplicationCommonMapper;
    @Autowired
    private MerchantPayOrderMapper merchantPayOrderMapper;
    @Autowired
    private MerchantDalMapper merchantDalMapper;
    @Autowired
    private AgentOrderRefundMapper agentOrderRefundMapper;
    @Autowired
    private InOrderRefundMapper inOrderRefundMapper;
    @Autowired
    private InMerchantMapper inMerchantMapper;
    @Autowired
    private InMerchantUserMapper inMerchantUserMapper;
    @Autowired
    private InStoreUserMapper inStoreUserMapper;
    @Autowired
    private PayOrderQuery payOrderQuery;

    /**
     * Pattern used by the refund print method to parse its start and end time strings; Joda's
     * parseDateTime throws IllegalArgumentException for text that does not match it.
     */
    public static final String FORMAT_FULL_TIME_NO_ZONE = "yyyy-MM-dd HH:mm:ss";


    @Override
    public Boolean merchantApplicationStatus(Long userId) throws Exception {
        AgentMerchantUser user = userMapper.selectByPrimaryKey(userId);
        if (user == null) {
            throw new MerchantUserNotExistsException();
        }
        Long merchantId=user.getMerchantId();
        List<MerchantApplicationCommon> merchantApplicationCommons = agentMerchantApplicationCommonMapper.merchantApplicationStatus(merchantId);
        boolean check=false;
        for (MerchantApplicationCommon merchantApplicationCommon : merchantApplicationCommons) {
            // The (byte) cast makes equals compare Byte with Byte; an int literal would box to
            // Integer and never be equal. Each row's status must be non-null for this call.
            if (merchantApplicationCommon.getStatus().equals((byte)2)) {
                check=true; break;
            }
        }
        return check;
    }

    @Override
    public List<OrderListQueryDTO> orderListQuery(OrderListQueryCondition orderListQueryCondition) {
        // Unpaged: every row matching the condition is returned.
        return merchantPayOrderMapper.orderListQuery(orderListQueryCondition);
    }

    @Override
    public PageResponse<OrderListDTO> findOrderList(OrderAllCondition condition) {
        // startPage binds paging to the next query run on this thread, so it must come directly
        // before findOrderList. The true flag requests a count query, so getTotal covers all
        // matching rows while the list holds only the requested page.
        Page<OrderListDTO> page= PageHelper.startPage(condition.getPageNO(), condition.getPageSize(),true);
        List<OrderListDTO> orderListDTOs=merchantPayOrderMapper.findOrderList(condition);
        return new PageResponse<>(page.getTotal(),orderListDTOs);
    }

    @Override
    public OrderPrintDTO getPrintOrderMsg(OrderPrintCondition condition) {
        List<OrderPrintListDTO> orders = merchantPayOrderMapper.findOrderPrintList(condition);
        if (!CollectionUtils.isEmpty(orders)) {
            // Parallel grouping still places each order in exactly one list. The TreeMap orders
            // the keys, so the type rows print in ascending type byte.
            TreeMap<Byte, List<OrderPrintListDTO>> typeMap = orders.parallelStream().collect(Collectors.groupingBy(OrderPrintListDTO::getType, TreeMap::new, Collectors.toList()));
            // These two totals are summed directly as BigDecimal and
            // are not rescaled, while the per-type rows below are set to two places with HALF_UP.
            // For example, a sum of 12.345 shows as 12.35 in a type row.
            BigDecimal totalAmount = orders.parallelStream().map(OrderPrintListDTO::getAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal settlementTotalFee = orders.parallelStream().map(OrderPrintListDTO::getSettlementTotalFee).reduce(BigDecimal.ZERO, BigDecimal::add);
            // The capacity is only a size hint; the list ends with two summary rows plus one row
            // per type.
            List<OrderPrintDTO.OrderStatistics> orderStatistics = new ArrayList<>(orders.size());

            // Both summary rows count every order; the first sums amounts and the second sums
            // settlement fees.
            orderStatistics.add(new OrderPrintDTO.OrderStatistics("订单统计", orders.size(), totalAmount));

            orderStatistics.add(new OrderPrintDTO.OrderStatistics("商户实收", orders.size(), settlementTotalFee));

            typeMap.forEach((type,list) -> {
                // Type 0 gets its label here without going through PayEntryEnum.of. The sum runs
                // in double and is then rounded to two places HALF_UP, e.g. 0.10 + 0.20 gives
                // 0.30000000000000004, which becomes 0.30.
                orderStatistics.add(new OrderPrintDTO.OrderStatistics(type==0?"微信": PayEntryEnum.of(Integer.valueOf(type)).name, list.size(), BigDecimal.valueOf(list.parallelStream().mapToDouble(l -> l.getAmount().doubleValue()).sum()).setScale(2, BigDecimal.ROUND_HALF_UP)));

            });

            //查询当前条件下是否发生退款
            List<OrderPrintListDTO> refundOrders = orders.parallelStream().filter(order -> order.getTotalRefundAmount().compareTo(BigDecimal.ZERO)>0).collect(Collectors.toList());

            // Stays null when no order has a positive refund total, and the returned DTO then
            // carries null refund statistics. Each order's getTotalRefundAmount must be non-null
            // for the filter above.
            List<OrderPrintDTO.RefundStatistics> refundStatistics = null;
            if(!CollectionUtils.isEmpty(refundOrders)){
                TreeMap<Byte, List<OrderPrintListDTO>> typeRefundMap = refundOrders.parallelStream().collect(Collectors.groupingBy(OrderPrintListDTO::getType, TreeMap::new, Collectors.toList()));
                // A separate local is needed because the forEach lambda below can only capture
                // effectively final variables, and refundStatistics is reassigned.
                List<OrderPrintDTO.RefundStatistics> finalRefundStatistics = new ArrayList<>(refundOrders.size());

                // The first refund row counts only orders with refunds and sums their refund
                // totals, rounded to two places like the per-type rows.
                finalRefundStatistics.add(new OrderPrintDTO.RefundStatistics("退款统计", refundOrders.size(), BigDecimal.valueOf(refundOrders.parallelStream().mapToDouble(order -> order.getTotalRefundAmount().doubleValue()).sum()).setScale(2, BigDecimal.ROUND_HALF_UP)));

                typeRefundMap.forEach((type,list) -> {
                    finalRefundStatistics.add(new OrderPrintDTO.RefundStatistics(type==0?"微信": PayEntryEnum.of(Integer.valueOf(type)).name, list.size(), BigDecimal.valueOf(list.parallelStream().mapToDouble(l -> l.getTotalRefundAmount().doubleValue()).sum()).setScale(2, BigDecimal.ROUND_HALF_UP)));

                });
                refundStatistics = finalRefundStatistics;
            }

            // Both records must exist. The print name is the merchant contact when the merchant
            // user has no store user, otherwise the store user's real name.
            InMerchant merchant = inMerchantMapper.selectByPrimaryKey(condition.getMerchantId());
            InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(condition.getMerchantUserId());
            String printName;
            if (merchantUser.getStoreUserId()==null){
                printName = merchant.getContact();
            }else {
                InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
                printName = storeUser.getRealname();
            }


            // Details are built only when printDetail is set. A sequential stream keeps them in
            // the order the mapper returned, and each detail uses the same type-0 label rule as
            // the statistics.
            return new OrderPrintDTO(merchant.getName(), printName, condition.getStartTime(), condition.getEndTime(), condition.getPrintDetail()?orders.stream().map(order -> new OrderPrintDTO.Detail(order.getType(), order.getType()==0?"微信":PayEntryEnum.of(Integer.valueOf(order.getType())).name, order.getAmount(), order.getTotalRefundAmount(), order.getCreateTime())).collect(Collectors.toList()):null, orderStatistics, refundStatistics);
        }
        // Reached only when the mapper returned no orders.
        return null;
    }

    @Override
    public RefundOrderPrintDTO getPrintRefundOrderMsg(RefundOrderPrintCondition condition) throws Exception {

        InOrderRefundExample inOrderRefundExample = new InOrderRefundExample();
        InOrderRefundExample.Criteria criteria = inOrderRefundExample.createCriteria();
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(FORMAT_FULL_TIME_NO_ZONE);
        Date startTime = null;
        Date endTime = null;

        // Empty or null strings leave the bound null. A bound that is set but does not match the
        // pattern makes the parse throw.
        if (!StringUtils.isEmpty(condition.getStartTime())){
            startTime = dateTimeFormatter.parseDateTime(condition.getStartTime()).toDate();
        }
        if (!StringUtils.isEmpty(condition.getEndTime())){
            endTime = dateTimeFormatter.parseDateTime(condition.getEndTime()).toDate();
        }

        // The time filter applies only when both bounds parsed. For example, a start time with no
        // end time adds no filter, yet the start is still echoed into the DTO below.
        if (null != startTime && null != endTime) {
            criteria.andCreateTimeBetween(startTime, endTime);
        }
        if (null != condition.getStoreId()) {
            criteria.andStoreIdEqualTo(condition.getStoreId());
        }

        // User types 0 and 1 are never narrowed to one merchant user; any other type with a user
        // id sees only that user's refunds.
        if (null != condition.getMerchantUserId() && (condition.getUserType()!=0 && condition.getUserType()!=1) ) {
            criteria.andMerchantUserIdEqualTo(condition.getMerchantUserId());
        }
        // Merchant id and the refund status list are always part of the query.
        criteria.andMerchantIdEqualTo(condition.getMerchantId());
        criteria.andStatusIn(condition.getRefundStatus());
        List<InOrderRefund> inOrderRefunds = inOrderRefundMapper.selectByExample(inOrderRefundExample);
        RefundOrderPrintDTO refundOrderPrintDTO = new RefundOrderPrintDTO();

        if (!CollectionUtils.isEmpty(inOrderRefunds)) {
            // Detail rows keep the order returned by selectByExample, with the same type-0 label
            // rule.
            if (condition.getPrintDetail()) {
                List<RefundOrderPrintDTO.Detail> details = inOrderRefunds.stream().map(order -> new RefundOrderPrintDTO.Detail(order.getPayEntry(), order.getPayEntry() == 0 ? "微信" : PayEntryEnum.of(Integer.valueOf(order.getPayEntry())).name, order.getRefundOrderNumber(), order.getRefundAmount(), order.getCreateTime(), order.getStatus())).collect(Collectors.toList());
                refundOrderPrintDTO.setDetails(details);
            }


            // Grouping by payEntry into a TreeMap gives per-type rows in ascending entry order.
            TreeMap<Byte, List<InOrderRefund>> typeRefundMap = inOrderRefunds.stream().collect(Collectors.groupingBy(InOrderRefund::getPayEntry, TreeMap::new, Collectors.toList()));
            List<RefundOrderPrintDTO.RefundStatistics> refundStatistics = new ArrayList<>(inOrderRefunds.size());
            //所有退款总计
            refundStatistics.add(new RefundOrderPrintDTO.RefundStatistics("退款统计", inOrderRefunds.size(), BigDecimal.valueOf(inOrderRefunds.stream().mapToDouble(order -> order.getRefundAmount().doubleValue()).sum()).setScale(2, BigDecimal.ROUND_HALF_UP)));
            //每种支付类型的退款统计
            typeRefundMap.forEach((type, list) -> {
                refundStatistics.add(new RefundOrderPrintDTO.RefundStatistics(type == 0 ? "微信" : PayEntryEnum.of(Integer.valueOf(type)).name, list.size(), BigDecimal.valueOf(list.parallelStream().mapToDouble(l -> l.getRefundAmount().doubleValue()).sum()).setScale(2, BigDecimal.ROUND_HALF_UP)));
            });
            refundOrderPrintDTO.setRefundStatistics(refundStatistics);
        }

        // Same print-name rule as the order print: the merchant contact, or the store user's real
        // name when one is linked. Both records must exist.
        InMerchant merchant = inMerchantMapper.selectByPrimaryKey(condition.getMerchantId());
        InMerchantUser merchantUser = inMerchantUserMapper.selectByPrimaryKey(condition.getMerchantUserId());
        String printName;
        if (null == merchantUser.getStoreUserId()) {
            printName = merchant.getContact();
        } else {
            InStoreUser storeUser = inStoreUserMapper.selectByPrimaryKey(merchantUser.getStoreUserId());
            printName = storeUser.getRealname();
        }

        refundOrderPrintDTO.setMerchantName(merchant.getName());

        refundOrderPrintDTO.setPrintName(printName);
        // The parsed bounds are echoed as-is and may be null when the strings were empty.
        refundOrderPrintDTO.setStartTime(startTime);
        refundOrderPrintDTO.setEndTime(endTime);

        return refundOrderPrintDTO;
    }


    @Override
    public OrderInfoCountDTO getOrderCount(OrderCountQueryCondition condition) {
        // Counting is delegated to the mapper's query for this condition.
        return merchantPayOrderMapper.getOrderCount(condition);
    }

    @Override
    public OrderDetailInfoDTO getOrderInfoByOrderNumber(String orderNumber) {
        // dto is null when no order has this number; the Optional then skips all enrichment and
        // the error-log step is also guarded.
        OrderDetailInfoDTO dto = merchantPayOrderMapper.getOrderInfoByOrderNumber(orderNumber);
        Optional.ofNullable(dto).ifPresent(e -> {
            MerchantBasicInfoDTO merchantBasicInfo = merchantDalMapper.getMerchantBasicInfo(e.getMerchantId());
            // When merchant info is missing, the name, store and operator stay as the mapper set
            // them.
            if (null != merchantBasicInfo) {
                e.setMerchantName(merchantBasicInfo.getName());
                // A store user id of 0 gets a fixed store label and the merchant contact as
                // operator; any other id keeps the mapper's values.
                if (e.getStoreUserId() == 0){
                    e.setStoreName("商户主账号");
                    e.setOperator(merchantBasicInfo.getContact());
                }

            }

            AgentOrderRefundCriteria criteria = new AgentOrderRefundCriteria();
            criteria.createCriteria().andOrderIdEqualTo(e.getOrderId());
            // Sorting by id descending puts the highest-id refund at index 0, which supplies
            // lastRefundAmount below.
            criteria.setOrderByClause("id desc");
            List<AgentOrderRefund> orderRefunds = agentOrderRefundMapper.selectByExample(criteria);
            List<OrderRefundInfoDTO> orderRefundInfoDTOs = orderRefunds.stream().map(r -> {
                OrderRefundInfoDTO orderRefundInfoDTO = new OrderRefundInfoDTO();
                // Each refund row is converted into its own new DTO, so the list has one entry per
                // refund row.
                BeanUtils.convertBean(r, orderRefundInfoDTO);
                return orderRefundInfoDTO;
            }).collect(Collectors.toList());
            // With no refunds, lastRefundAmount and the refund list keep the values the mapper
            // set.
            if (!CollectionUtils.isEmpty(orderRefundInfoDTOs)) {
                dto.setLastRefundAmount(orderRefunds.get(0).getRefundAmount());
                dto.setOrderRefundInfoList(orderRefundInfoDTOs);
            }
        });

        //如果订单不是支付成功的话, 获取支付异常信息
        if(dto != null && (byte) PayOrderStatus.PAID.getValue().intValue()!=dto.getStatus()){
            // PAID's value is narrowed to byte before comparing with the DTO status, so any other
            // status loads the error log for this order id.
            dto.setOrderErrorMsg(payOrderQuery.getErrorLog(new PayOrderId(dto.getOrderId())));
        }
        // May be null when no order matched the number.
        return dto;
    }

}
