/*
 * One shape serves as a query filter, an order row, a per-staff total and a chart result in
 * RewardServiceImpl. Filters set merchantId, storeId, startTime and type. Exports read order
 * numbers, amounts, times, names and totals. statistics nests daily rows of this same type, and
 * refunds are driven by separate parameters.
 */
package com.brivitra.merchant.reward.mvc.dao.dto;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class RewardOrderCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String password;
    private BigDecimal refundAmount;
    private Long rewardOrderId;
    private Byte type;
    private Long id;
    private String orderNumber;
    private BigDecimal orderAmount;
    private Byte status;
    private Date createTime;
    private Date payTime;
    private Long merchantId;
    private Long storeId;
    private Long storeUserId;
    private String realname;
    private String storeName;
    /** 打赏笔数 */
    private Integer number;
    /** 打赏总额 */
    private BigDecimal sumMoney;
    /** 查询开始、结束时间 */
    private Date startTime;
    private Date endTime;
    /** 统计日期 yyyy-MM-dd */
    private String time;
    /** 柱状图每日统计 */
    private List<RewardOrderCommon> statistics;
}
