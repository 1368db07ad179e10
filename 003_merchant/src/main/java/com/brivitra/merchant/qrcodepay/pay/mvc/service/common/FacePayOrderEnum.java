/*
 * Face-pay order states keyed by integer codes: WAIT is 1, PAY is 2 and CLOSE is 3. fromCode turns
 * a stored code back into a constant.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.common;

public enum FacePayOrderEnum {

    WAIT("待支付",1),
    PAY("支付完成",2),
    CLOSE("交易完成",3);

    private String name;
    private Integer code;

     FacePayOrderEnum(String name, Integer code){
         this.name=name;
         this.code=code;
    }

    /**
     * Returns the constant whose code equals the argument. A null argument throws
     * NullPointerException, and an unmatched code throws IllegalStateException.
     */
    public static FacePayOrderEnum fromCode(Integer code) {
        for (FacePayOrderEnum facePayOrderEnum : FacePayOrderEnum.values()) {
            if (code.equals(facePayOrderEnum.code)) {
                return facePayOrderEnum;
            }
        }
        throw new IllegalStateException("不存在状态:  " + code);
    }

    public String getName() {
        return name;
    }

    /**
     * Each enum constant is a single shared instance, so this setter changes the name that every
     * holder of the constant sees.
     */
    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    /**
     * Changing a code here also changes what fromCode matches for every caller from then on.
     */
    public void setCode(Integer code) {
        this.code = code;
    }
}
