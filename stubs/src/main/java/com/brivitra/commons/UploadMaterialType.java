// Stand-in for the maker's commons library: where an uploaded material goes.
package com.brivitra.commons;

public enum UploadMaterialType {
    ALI((byte) 1);

    private final Byte code;

    UploadMaterialType(Byte code) {
        this.code = code;
    }

    public Byte getCode() {
        return code;
    }
}
