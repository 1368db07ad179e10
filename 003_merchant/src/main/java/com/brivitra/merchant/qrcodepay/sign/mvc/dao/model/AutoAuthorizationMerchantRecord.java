/*
 * Row model recording a merchant's authorization, with agent, manager and Alipay user ids and
 * timestamps, through Lombok accessors.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoAuthorizationMerchantRecord {
    private Long id;

    private Date updateTime;

    private Long merchantId;

    private Long agentId;

    private Long managerId;

    private String aliUserId;

    private Date createTime;
}
