/*
 * Bundles order statistics for three windows (today, the last week and the last month): for each
 * window, an order count, payment and refund totals, and the matching payment and refund records.
 * Lombok generates the accessors, equals, hashCode and toString. Because the class declares its
 * own constructor, it has no no-argument one.
 */
package com.brivitra.merchant.orderonline.query.model.order;

import lombok.Data;
import lombok.ToString;

import java.math.BigDecimal;
import java.util.List;

@Data
@ToString
public class OrderProfileSearchResult {

    //今日订单数量
    private Integer todayOrderCount;
    //最近一周订单数量
    private Integer weekOrderCount;
    //最近一月订单数量
    private Integer monthOrderCount;

    //今日支付金额
    private BigDecimal todayPaymentAmount;
    //最近一周支付金额
    private BigDecimal weekPaymentAmount;
    //最近一月支付金额
    private BigDecimal monthPaymentAmount;

    //今日退款金额
    private BigDecimal todayRefundAmount;
    //最近一周退款金额
    private BigDecimal weekRefundAmount;
    //最近一月退款金额
    private BigDecimal monthRefundAmount;

    /**
     * Payment records per window, stored as given, so a null list stays null and nothing here
     * recomputes the totals above from it.
     */
    private List<OrderPaymentDTO> todayPaymentList;
    private List<OrderPaymentDTO> weekPaymentList;
    private List<OrderPaymentDTO> monthPaymentList;

    /**
     * Refund records per window, stored by reference like the payment lists.
     */
    private List<OrderRefundDTO> todayRefundList;
    private List<OrderRefundDTO> weekRefundList;
    private List<OrderRefundDTO> monthRefundList;

    /**
     * Arguments run counts, payment amounts, refund amounts, payment lists, then refund lists,
     * each in today, week, month order. Swapping neighbouring arguments of the same type still
     * compiles, so callers must keep this order.
     */
    public OrderProfileSearchResult(Integer todayOrderCount, Integer weekOrderCount, Integer monthOrderCount,
                                    BigDecimal todayPaymentAmount, BigDecimal weekPaymentAmount, BigDecimal monthPaymentAmount,
                                    BigDecimal todayRefundAmount, BigDecimal weekRefundAmount, BigDecimal monthRefundAmount,
                                    List<OrderPaymentDTO> todayPaymentList, List<OrderPaymentDTO> weekPaymentList,
                                    List<OrderPaymentDTO> monthPaymentList, List<OrderRefundDTO> todayRefundList,
                                    List<OrderRefundDTO> weekRefundList, List<OrderRefundDTO> monthRefundList) {
        this.todayOrderCount = todayOrderCount;
        this.weekOrderCount = weekOrderCount;
        this.monthOrderCount = monthOrderCount;
        this.todayPaymentAmount = todayPaymentAmount;
        this.weekPaymentAmount = weekPaymentAmount;
        this.monthPaymentAmount = monthPaymentAmount;
        this.todayRefundAmount = todayRefundAmount;
        this.weekRefundAmount = weekRefundAmount;
        this.monthRefundAmount = monthRefundAmount;
        this.todayPaymentList = todayPaymentList;
        this.weekPaymentList = weekPaymentList;
        this.monthPaymentList = monthPaymentList;
        this.todayRefundList = todayRefundList;
        this.weekRefundList = weekRefundList;
        this.monthRefundList = monthRefundList;
    }
}
