/*
 * Two-value status enum that pairs ENABLE with byte 1 and DISABLE with byte 0.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

/**
 * 音箱与二维码绑定状态
 */
public enum AudioQrcodeRefStatus {

    ENABLE((byte) 1),
    DISABLE((byte) 0);

    private final Byte code;

    AudioQrcodeRefStatus(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    /**
     * Scans values() linearly; a null or unknown code returns null instead of throwing, e.g.
     * fromCode((byte) 2) gives null.
     */
    public static AudioQrcodeRefStatus fromCode(Byte code) {
        for (AudioQrcodeRefStatus s : values()) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }
}
