/*
 * Lombok @Data holder for an unfreeze record: status, amount, remark, operation numbers, owning
 * merchant, freeze id, and the create, update and gmtTrans times.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.math.BigDecimal;
import java.util.Date;
import lombok.Data;

@Data
public class AutoPreAuthUnfreeze {
    private Byte status;

    private String outOperationNum;

    private String aliAuthOrderNum;

    private Date updateTime;

    private BigDecimal amount;

    private String remark;

    private Long id;

    private Date createTime;

    private String aliOperationNum;

    private Date gmtTrans;

    private Long merchantId;

    private Long freezeId;
}
