/*
 * Holds the parameters for an Alipay marketing query, with Lombok generating accessors, equality
 * and hashing.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.condition;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode
public class AlipayMarketingCondition {

    private String bindMobile;

    private String campId;//营销活动编号

    private String appId;//支付宝应用id
}
