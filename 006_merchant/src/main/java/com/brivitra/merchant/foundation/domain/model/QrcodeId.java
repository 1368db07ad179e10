/*
 * Typed long identifier for a QR code, built on LongIdentity.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class QrcodeId extends LongIdentity {
    public QrcodeId(long id) {
        super(id);
    }
    public QrcodeId(){}
}
