/*
 * Serves merchant and store order statistics: totals, line and pie charts, and paged per-store,
 * per-cashier and per-QR-code counts. Each request entry converts its request through
 * OrderStreamConditionUtils, choosing the merchant or store variant to set the scope. It then runs
 * an OrderStreamDalMapper query on the resulting OrderStreamCondition. The line chart widens the
 * range to at least seven days, merges income and refund rows by date, and lays them over a date
 * axis with zeros for empty dates. The paged methods count first and run the list query only when
 * the count is positive.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query;

import com.brivitra.commons.DateUtils;
import com.brivitra.commons.page.PagingResult;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.OrderStreamCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.MerchantStoreCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamQrcodeDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamRefundCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.OrderStreamUserCountDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto.PieChartDTO;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.mapper.OrderStreamDalMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.common.TimeUtils;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.condition.OrderStreamConversionCondition;
import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto.LineChartDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.OrderPay;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OrderStreamQuery {
    private static final Logger log = LoggerFactory.getLogger(OrderStreamQuery.class);

    private OrderStreamDalMapper orderStreamDalMapper;

    private OrderStreamConditionUtils orderStreamConditionUtils;

    @Autowired
    public OrderStreamQuery(OrderStreamDalMapper orderStreamDalMapper,
                            OrderStreamConditionUtils orderStreamConditionUtils) {
        this.orderStreamDalMapper = orderStreamDalMapper;
        this.orderStreamConditionUtils = orderStreamConditionUtils;
    }

    //订单数据信息--商户首页统计
    public OrderStreamCountDTO merchantOrderCount(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {

        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.merchantConversionCondition(orderStreamConversionCondition);
        return allOrderCount(orderStreamCountCondition);
    }

    //订单数据信息--门店首页统计
    public OrderStreamCountDTO storeOrderCount(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.storeConversionCondition(orderStreamConversionCondition);
        return allOrderCount(orderStreamCountCondition);
    }

    //订单数据信息--交易统计
    public OrderStreamCountDTO allOrderCount(OrderStreamCondition orderStreamCountCondition) throws Exception {
        // 订单info
        return orderStreamDalMapper.orderCount(orderStreamCountCondition);
    }

    //折线图信息统计--商户
    public LineChartDTO merchantLineChart(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.merchantConversionCondition(orderStreamConversionCondition);
        // Passes the raw request time, which may be null, rather than the 0 default used during
        // conversion; commonLineChart then recomputes the range itself.
        return commonLineChart(orderStreamConversionCondition.getTime(), orderStreamCountCondition);
    }

    //折线图信息统计--门店
    public LineChartDTO storeLineChart(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.storeConversionCondition(orderStreamConversionCondition);
        return commonLineChart(orderStreamConversionCondition.getTime(), orderStreamCountCondition);
    }

    //饼图信息统计--商户
    public List<PieChartDTO> merchantPieChart(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.merchantConversionCondition(orderStreamConversionCondition);
        // statisticalMethod chooses which pie query runs; see commonPieChart for the accepted
        // values.
        return commonPieChart(orderStreamConversionCondition.getStatisticalMethod(), orderStreamCountCondition);
    }

    //饼图信息统计--门店
    public List<PieChartDTO> storePieChart(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.storeConversionCondition(orderStreamConversionCondition);
        return commonPieChart(orderStreamConversionCondition.getStatisticalMethod(), orderStreamCountCondition);
    }

    //门店统计
    public PagingResult<MerchantStoreCountDTO> storeCount(OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        // Uses the merchant conversion, so the count spans the merchant's stores; the rows then go
        // through merchantStoreCount for the storeId 0 label.
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils.merchantConversionCondition(orderStreamConversionCondition);
        PagingResult<MerchantStoreCountDTO> pagingResult = new PagingResult<>();
        List<MerchantStoreCountDTO> orderStream = new ArrayList<>();
        // When the count is 0, the list query is skipped and the result is an empty list with
        // total 0.
        Integer totalCount = orderStreamDalMapper.storeCount(orderStreamCountCondition);
        if (totalCount > 0) {
            orderStream = orderStreamConditionUtils.merchantStoreCount(orderStreamCountCondition);
            pagingResult.setTotal(totalCount);
        } else {
            pagingResult.setTotal(0);
        }
        pagingResult.setItems(orderStream);
        return pagingResult;
    }

    //门店统计--员工
    public PagingResult<OrderStreamUserCountDTO> storeCashier(
            OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        // Store-scoped: the condition carries the store id resolved from the merchant user, and
        // cashier rows are fetched only when storeCashierCount is positive.
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils
                .storeConversionCondition(orderStreamConversionCondition);
        PagingResult<OrderStreamUserCountDTO> pagingResult = new PagingResult<>();
        List<OrderStreamUserCountDTO> cashierCount = new ArrayList<>();
        Integer totalCount = orderStreamDalMapper.storeCashierCount(orderStreamCountCondition);
        if (totalCount > 0) {
            cashierCount = orderStreamDalMapper.findStoreCashier(orderStreamCountCondition);
            pagingResult.setTotal(totalCount);
        } else {
            pagingResult.setTotal(0);
        }
        pagingResult.setItems(cashierCount);
        return pagingResult;
    }

    //门店统计--二维码
    public PagingResult<OrderStreamQrcodeDTO> storeQrcodeCount(
            OrderStreamConversionCondition orderStreamConversionCondition) throws Exception {
        // Same count-then-list pattern as storeCashier, for QR code rows.
        OrderStreamCondition orderStreamCountCondition = orderStreamConditionUtils
                .storeConversionCondition(orderStreamConversionCondition);
        PagingResult<OrderStreamQrcodeDTO> pagingResult = new PagingResult<>();
        List<OrderStreamQrcodeDTO> qrcodeCount = new ArrayList<>();
        Integer totalCount = orderStreamDalMapper.storeQrcodeCount(orderStreamCountCondition);
        if (totalCount > 0) {
            qrcodeCount = orderStreamDalMapper.findStoreQrcode(orderStreamCountCondition);
            pagingResult.setTotal(totalCount);
        } else {
            pagingResult.setTotal(0);
        }
        pagingResult.setItems(qrcodeCount);
        return pagingResult;
    }

    //饼图信息统计--公共方法
    private List<PieChartDTO> commonPieChart(String method, OrderStreamCondition orderStreamCountCondition) throws Exception {
        List<PieChartDTO> pieChartDTO = new ArrayList<>();
        // A null method makes the String switch throw NullPointerException; an unrecognised value
        // falls to default and returns the empty list created above.
        switch (method) {
            case "orderStatus":
                // 订单状态信息
                pieChartDTO = orderStreamDalMapper.orderStatusStatistics(orderStreamCountCondition);
                if (pieChartDTO.size() != 0) {
                    // Status rows carry the numeric status code as their name. Byte.valueOf parses
                    // that code so its OrderPay.Status name can replace it; a non-numeric name
                    // throws NumberFormatException, and null names are left unchanged.
                    pieChartDTO.forEach(item -> {
                        if (item.getName() != null) {
                            item.setName(OrderPay.Status.getStatus(Byte.valueOf(item.getName())).getName());
                        }
                    });
                }
                break;
            case "paymentMethod":
                // 支付方式信息
                pieChartDTO = orderStreamDalMapper.payMethodStatistics(orderStreamCountCondition);
                break;
            case "terminalRatio":
                // 支付终端信息
                pieChartDTO = orderStreamDalMapper.payTerminalStatistics(orderStreamCountCondition);
                break;
            default:
                break;
        }
        return pieChartDTO;
    }

    //折线图信息统计--公共方法
    private LineChartDTO commonLineChart(Integer day, OrderStreamCondition orderStreamCountCondition) throws Exception {
        LineChartDTO lineChartDTO = new LineChartDTO();
        // The condition's times were already converted, so this checks the converted values again
        // before they are reworked below.
        TimeUtils.checkOrderStreamTime(orderStreamCountCondition.getStartTime(), orderStreamCountCondition.getEndTime());
        // time is the number of days on the axis: at least 7, or the request's day count when that
        // is above 7. For example, day 30 gives 30, and day 5 or null gives 7.
        Integer time = 7;
        if (day != null && day > 7) {
            time = day;
        }
        // 处理传入日期（加日期的判断处理）
        // 时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // When both dates are non-empty, their span decides. A span above 7 days becomes the axis
        // length; otherwise start is blanked, so getStartDateAndEndDate gets only time and the end
        // date. For example, request time 10 with a 3-day span keeps time 10 and clears the start.
        if (orderStreamCountCondition.getStartTime() != null && !Objects.equals(orderStreamCountCondition.getStartTime(), "") && orderStreamCountCondition.getEndTime() != null && !Objects.equals(orderStreamCountCondition.getEndTime(), "")) {
            day = DateUtils.daysBetween(sdf.parse(orderStreamCountCondition.getStartTime()), sdf.parse(orderStreamCountCondition.getEndTime()));
            if (day > 7) {
                time = day;
            } else {
                orderStreamCountCondition.setStartTime("");
            }
        }

        // The condition is changed here, so the income and refund queries below run on the
        // recomputed range.
        String[] date = TimeUtils.getStartDateAndEndDate(time, orderStreamCountCondition.getStartTime(), orderStreamCountCondition.getEndTime());
        orderStreamCountCondition.setStartTime(date[0]);
        orderStreamCountCondition.setEndTime(date[1]);

        // Gives one entry per axis date, keyed by the date string that is compared with
        // createTime; the map's iteration order sets the order of every series.
        Map<String, Integer> map = DateUtils.countDays(time, sdf.parse(date[1]));


        // 订单金额
        List<BigDecimal> orderAmount = new ArrayList<>();
        // 订单量数据
        List<Integer> orderTotal = new ArrayList<>();
        // 退款金额
        List<BigDecimal> refundAmount = new ArrayList<>();
        // 退款订单数据
        List<Integer> refundOrderTotal = new ArrayList<>();
        // 实际收入
        List<BigDecimal> actualRevenueList = new ArrayList<>();
        //日期数据
        List<String> dateTime = new ArrayList<>();


        // 日期轴的处理
        List<OrderStreamCountDTO> income = orderStreamDalMapper.incomeSituation(orderStreamCountCondition);
        // Refund rows are merged only when income rows exist; without income, every axis date gets
        // zeros even if refunds were found.
        List<OrderStreamRefundCountDTO> orderRefundCount = orderStreamDalMapper.lineChartOrderRefundCount(orderStreamCountCondition);
        List<OrderStreamCountDTO> allOrderCount = new ArrayList<>();
        if (income != null && income.size() > 0) {
            getTheSameSection(income, orderRefundCount, allOrderCount);
        }

        // A one-element array lets the lambda advance the cursor. Matching is sequential: a merged
        // row is consumed only when its createTime equals the current key, so rows must follow the
        // map's date order. A row that is out of that order stops the cursor, and the rows behind
        // it are not reached.
        int i[] = {0};
        map.forEach((k, v) -> {
            if (allOrderCount != null && allOrderCount.size() > 0) {
                if (k.equals(allOrderCount.get(i[0]).getCreateTime())) {
                    actualRevenueList.add(allOrderCount.get(i[0]).getActualRevenue());
                    orderAmount.add(allOrderCount.get(i[0]).getOrderAmount());
                    orderTotal.add(allOrderCount.get(i[0]).getOrderTotal());
                    refundAmount.add(allOrderCount.get(i[0]).getRefundAmount());
                    refundOrderTotal.add(allOrderCount.get(i[0]).getRefundCount());
                    i[0]++;
                    // After the last row matches, the cursor steps back to stay in range, so later
                    // keys are compared against the final row again instead of indexing past the
                    // end.
                    if (i[0] == allOrderCount.size()) {
                        i[0]--;
                    }
                } else {
                    // Dates with no matching row get zero in all five series, so every list stays
                    // as long as dateTime.
                    actualRevenueList.add(new BigDecimal(0.00));
                    orderAmount.add(new BigDecimal(0.00));
                    refundAmount.add(new BigDecimal(0.00));
                    orderTotal.add(0);
                    refundOrderTotal.add(0);
                }
            } else {
                refundOrderTotal.add(0);
                orderTotal.add(0);
                actualRevenueList.add(new BigDecimal(0.00));
                orderAmount.add(new BigDecimal(0.00));
                refundAmount.add(new BigDecimal(0.00));
            }
            dateTime.add(k);
        });
        lineChartDTO.setDateTime(dateTime);
        lineChartDTO.setIncomeAmount(actualRevenueList);
        lineChartDTO.setOrderAmount(orderAmount);
        lineChartDTO.setOrderTotal(orderTotal);
        lineChartDTO.setRefundAmount(refundAmount);
        lineChartDTO.setRefundOrderTotal(refundOrderTotal);

        return lineChartDTO;
    }

    //计算日期重合部分
    public List<OrderStreamCountDTO> getTheSameSection(List<OrderStreamCountDTO> income,
                                                       List<OrderStreamRefundCountDTO> orderRefundCount, List<OrderStreamCountDTO> allOrderCount) {
        // For each income row, the first refund row with the same createTime supplies the refund
        // amount and count. Actual revenue then becomes settlementTotalFee minus that refund, for
        // example 100.00 - 30.00 = 70.00; rows without a refund keep settlementTotalFee. Refund
        // rows with no income row on their date are dropped. Income DTOs are changed in place and
        // appended in income order to allOrderCount, which is returned.
        for (OrderStreamCountDTO streamCountDTO : income) {
            boolean matched = false;
            if (orderRefundCount != null && orderRefundCount.size() > 0) {
                for (OrderStreamRefundCountDTO refundCount : orderRefundCount) {
                    if (streamCountDTO.getCreateTime().equals(refundCount.getCreateTime())) {
                        streamCountDTO.setRefundAmount(refundCount.getRefundAmount());
                        streamCountDTO.setRefundCount(refundCount.getRefundCount());
                        streamCountDTO.setSettlementRefundFee(refundCount.getRefundAmount());
                        streamCountDTO.setActualRevenue(streamCountDTO.getSettlementTotalFee().subtract(
                                streamCountDTO.getSettlementRefundFee()));
                        allOrderCount.add(streamCountDTO);
                        matched = true;
                        break;
                    }
                }
            }
            if (!matched) {
                streamCountDTO.setActualRevenue(streamCountDTO.getSettlementTotalFee());
                allOrderCount.add(streamCountDTO);
            }
        }
        return allOrderCount;
    }
}
