/*
 * Maps a contract signing status to its stored byte code and a display label. SIGNED uses 0 and
 * NOT_SIGN uses 1.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.model;

public enum SignStatus {
    SIGNED("已签约",(byte) 0),
    NOT_SIGN("未签约",(byte) 1);

    private final String name;
    private final Byte code;

    SignStatus(String name, Byte code) {
        this.name = name;
        this.code = code;
    }

    /**
     * Scans the constants in order for a matching code. An unknown code such as 2, or a null code,
     * returns null.
     */
    public static SignStatus getByCode(Byte code){
        for(SignStatus status :values()){
            if(status.code.equals(code)){
                return status;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public Byte getCode() {
        return code;
    }
}
