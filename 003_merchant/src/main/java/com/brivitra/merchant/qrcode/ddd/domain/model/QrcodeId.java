/*
 * Typed long identity for a qrcode, wrapping a primitive long value.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class QrcodeId  extends LongIdentity{
    public QrcodeId(long id) {
        super(id);
    }
}
