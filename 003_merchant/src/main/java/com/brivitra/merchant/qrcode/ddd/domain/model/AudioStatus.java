/*
 * Status enum that maps ENABLE to byte 1 and DISABLE to byte 0.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

/**
 * 音箱状态
 */
public enum AudioStatus {

    ENABLE((byte) 1),
    DISABLE((byte) 0);

    private final Byte code;

    AudioStatus(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }

    /**
     * Linear scan over values(); a null or unmatched code yields null, e.g. fromCode((byte) 5)
     * returns null.
     */
    public static AudioStatus fromCode(Byte code) {
        for (AudioStatus s : values()) {
            if (s.code.equals(code)) {
                return s;
            }
        }
        return null;
    }
}
