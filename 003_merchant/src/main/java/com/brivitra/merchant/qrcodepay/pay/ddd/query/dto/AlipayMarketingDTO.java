/*
 * Carries an Alipay marketing result: the prize amount and message as strings, plus a
 * claim-success flag.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class AlipayMarketingDTO {


    private String prizeAmount;//红包金额
    private String displayName;//消息内容
    private String subMsg;//备用
    private boolean triggerResult;//是否可以成功领取
}
