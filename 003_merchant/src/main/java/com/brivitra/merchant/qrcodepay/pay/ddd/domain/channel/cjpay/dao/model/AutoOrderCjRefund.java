package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.dao.model;

import java.util.Date;
import lombok.Data;

@Data
public class AutoOrderCjRefund {
    private Date updateTime;

    private Date createTime;

    private Long id;
}
