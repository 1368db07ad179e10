/*
 * Holds the inputs of a freeze call, where the amount, the auth order id and the auth code are
 * required and every other field is optional and only length-capped. The constraints take effect
 * only when the object is validated.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.base.web.request.Request;
import lombok.Data;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
public class FreezeRequest extends Request {

    /**
     * Both bounds are inclusive, so 0 and 9999999 pass. A null value skips the range checks and is
     * caught only by NotNull.
     */
    @NotNull(message = "{freeze_amount.null}")
    @DecimalMin(message = "{freeze_amount.decimalMin}", value = "0")
    @DecimalMax(message = "{freeze_amount.decimalMax}", value = "9999999")
    private Integer freeze_amount;

    /**
     * Size lets null through, hence the NotNull. A 7-character id fails and 8 to 32 characters
     * pass.
     */
    @NotNull(message = "{out_auth_order_no.null}")
    @Size(message = "{out_auth_order_no.size}", max = 32, min = 8)
    private String out_auth_order_no;

    @NotNull(message = "{auth_code.null}")
    @Size(message = "{auth_code.size}", max = 128, min = 8)
    private String auth_code;

    /**
     * With min 0, this and the following id fields only cap length, so null and empty strings
     * pass.
     */
    @Size(message = "{openid.size}", max = 32, min = 0)
    private String openid;

    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    // 以下是非必填,根据业务需要
    //支付场景信息
    @Size(message = "支付场景长度有误", max = 64, min = 0)
    private String scene;

    //刷脸调用的场景标识
    @Size(message = "刷脸调用的标识长度有误", max = 128, min = 0)
    private String zim_id;

    //机具管控交易加签
    @Size(message = "机具管控交易加签长度有误", max = 2048, min = 0)
    private String terminal_params;
}
