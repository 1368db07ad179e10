/*
 * Its Bean Validation constraints decide what a @Validated handler accepts. Amount, order number,
 * return URL, sub_appid, sub_openid and terminal IP must be present, while org_id, merchant_no and
 * out_merchant_no may be null. Braced message keys resolve from the validation message bundle.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class AppletRequest extends Request {

    /**
     * 订单总金额，整型，必填
     */
    @NotNull(message = "{total_amount.null}")
    @DecimalMin(message = "{total_amount.decimalMin}",value = "0")
    private Integer total_amount;

    /**
     * 商户订单号
     */
    @NotNull(message = "{out_trade_no.null}")
    @Size(message = "{out_trade_no.size}", min = 8, max = 32)
    private String out_trade_no;

    /**
     * 返回地址
     */
    @NotNull(message = "{return_url.null}")
    @Size(message = "{return_url.size}", min = 0, max = 256)
    private String return_url;

    /**
     * 子商户appid
     */
    @NotNull(message = "{sub_appidsize.null}")
    @Size(message = "{sub_appidsize.size}", min = 0, max = 32)
    private String sub_appid;

    /**
     * 用户openid，必填
     */
    @NotNull(message = "{sub_openid.null}")
    @Size(message = "{sub_openid.size}", min = 0, max = 128)
    private String sub_openid;

    /**
     * 终端IP，必填
     */
    @NotNull(message = "{spbill_create_ip.null}")
    @Size(message = "{spbill_create_ip.size}", min = 0, max = 16)
    private String spbill_create_ip;

    /**
     * 机构Id
     */
    @Size(message = "{org_id.size}", min = 0, max = 128)
    private String org_id;

    /**
     * 本平台商户编号
     */
    @Size(message = "{merchant_no.size}", min = 0, max = 128)
    private String merchant_no;

    /**
     * 外部商户号
     */
    @Size(message = "{out_merchant_no.size}", min = 0, max = 128)
    private String out_merchant_no;

}
