package com.brivitra.merchant.qrcodepay.orderquery.mvc.dao.dto;

import java.util.Date;
import lombok.Data;

@Data
public class RefundOrderPrintDTO {
    private String printName;

    private Date startTime;

    private Date endTime;

    private String merchantName;
}
