/*
 * Holds the fields shared by QR-code payment requests as a mutable bean whose Bean Validation
 * annotations state each field's rules, so a validator can reject bad input before it is used.
 * Only appid, sign, total_amount, nonce_str, out_trade_no, version and return_url carry @NotNull;
 * the rest may be absent, because @Size and @DecimalMin accept null. Brace messages are keys
 * resolved through the validator's message interpolation. With NON_NULL, Jackson leaves unset
 * fields out of serialized JSON, and because each getter is named get plus the field, the JSON
 * property names match the underscored field names.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

//请求共同的字段
@JsonInclude(JsonInclude.Include.NON_NULL)
public class QrcodepayCommon {

    //商户应用id
    @NotNull(message = "{appid.null}")
    @Size(message = "{appid.size}" ,max = 32 , min = 0)
    private String appid ;

    //商户签名
    @NotNull(message = "{sign.null}")
    @Size(message = "{sign.size}" ,max = 32, min = 0)
    private String sign ;

    //商户订单金额
    @NotNull(message = "{total_amount.null}")
    @DecimalMin(message = "{total_amount.decimalMin}" ,value = "0")
    @DecimalMax(message = "{total_amount.decimalMax}",value = "9999999")
    private Integer total_amount ;

    //商户可优惠金额
    @DecimalMin(message = "{discountable_amount.decimalMin}" ,value = "0")
    private Integer discountable_amount ;

    //商户优惠券id
    @Size(message = "{discount_coupon.size}" ,max = 32, min = 0)
    private String discount_coupon ;

    //商品或支付单简要描述
    @Size(message = "{body.size}" ,max = 32, min = 0)
    private String body ;

    //商品名称明细列表
    @Size(message = "{detail.size}" ,max = 8192, min = 0)
    private String detail ;

    //附加数据，商户携带订单的自定义数据
    @Size(message = "{attach.size}" ,max = 256, min = 0)
    private String attach ;

    //支付方式
    @Size(message = "{pay_type.size}" ,max = 2, min = 0)
    private String pay_type ;

    //随机字符串
    @NotNull(message = "{nonce_str.null}")
    @Size(message = "{nonce_str.size}" ,max = 32, min = 32)
    private String nonce_str ;

    //商户唯一订单号
    @NotNull(message = "{out_trade_no.null}")
    @Size(message = "{out_trade_no.size}" ,max = 32, min = 8)
    private String out_trade_no ;

    //版本号
    @NotNull(message = "{version.null}")
    @Size(message = "{version.size}" ,max = 8 , min = 0)
    private String  version ;


    //异步通知商户地址
    @NotNull(message = "{return_url.null}")
    @Size(message = "{return_url.size}" ,max = 256, min = 0)
    private String return_url ;

    //用户的openId
    @Size(message = "{openid.size}" ,max = 32, min = 0)
    private String openid ;

    //备注信息
    @Size(message = "{note.size}" ,max = 128, min = 0)
    private String note ;

    /**
     * 组织id
     */
    @Size(message = "{org_id.size}", max = 128, min = 0)
    private String org_id;

    /**
     * 系统商户号
     */
    @Size(message = "{merchant_no.size}", max = 128, min = 0)
    private String merchant_no;

    /**
     * 外部商户号
     */
    @Size(message = "{out_merchant_no.size}", max = 128, min = 0)
    private String out_merchant_no;

    /**
     * org_id, merchant_no and out_merchant_no are optional and capped at 128 characters, so a null
     * value passes validation.
     */
    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getMerchant_no() {
        return merchant_no;
    }

    public void setMerchant_no(String merchant_no) {
        this.merchant_no = merchant_no;
    }

    public String getOut_merchant_no() {
        return out_merchant_no;
    }

    public void setOut_merchant_no(String out_merchant_no) {
        this.out_merchant_no = out_merchant_no;
    }

    /**
     * note is capped at 128 characters and openid, below, at 32; both may be null.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public Integer getTotal_amount() {
        return total_amount;
    }

    /**
     * No checking happens on set; an out-of-range amount is only rejected when a validator runs
     * over the object.
     */
    public void setTotal_amount(Integer total_amount) {
        this.total_amount = total_amount;
    }

    /**
     * Only a lower bound of 0 applies here, and nothing in this class ties it to total_amount.
     */
    public Integer getDiscountable_amount() {
        return discountable_amount;
    }

    public void setDiscountable_amount(Integer discountable_amount) {
        this.discountable_amount = discountable_amount;
    }

    public String getDiscount_coupon() {
        return discount_coupon;
    }

    public void setDiscount_coupon(String discount_coupon) {
        this.discount_coupon = discount_coupon;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * detail may hold up to 8192 characters, attach up to 256 and body up to 32.
     */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * pay_type is capped at 2 characters.
     */
    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * nonce_str must be exactly 32 characters, since min and max are both 32, so 31 or 33 fails.
     */
    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    /**
     * out_trade_no must be 8 to 32 characters long, so a 7-character number fails.
     */
    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    /**
     * version is required and capped at 8 characters.
     */
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * return_url is required and capped at 256 characters.
     */
    public String getReturn_url() {
        return return_url;
    }

    public void setReturn_url(String return_url) {
        this.return_url = return_url;
    }

}
