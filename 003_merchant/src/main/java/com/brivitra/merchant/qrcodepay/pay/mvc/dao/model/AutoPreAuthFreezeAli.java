/*
 * Mutable data holder whose accessors, equals, hashCode and toString come from Lombok @Data; ids
 * and texts are Long and String, times are Date.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoPreAuthFreezeAli {
    private Long id;

    private String orderTitle;

    private Date cancelTime;

    private String authCodeType;

    private String outAuthOrderNum;

    private String outOperationNum;

    private String payTimeout;

    private String payeeUserId;

    private String productCode;

    private String aliAuthOrderNum;

    private Date gmtTrans;

    private String payerUserId;

    private Date createTime;

    private Date updateTime;

    private String aliOperationNum;

    private String payerLogonId;

    /**
     * Typed Object, so any value type can be stored here and in freezeId.
     */
    private Object cancelRemark;

    private Object freezeId;
}
