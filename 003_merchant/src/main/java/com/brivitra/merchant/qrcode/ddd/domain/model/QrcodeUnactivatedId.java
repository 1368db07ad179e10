/*
 * Typed long identity for an unactivated qrcode entity, used by QrcodeUnactivated.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class QrcodeUnactivatedId extends LongIdentity {

    public QrcodeUnactivatedId(long id) {
        super(id);
    }
    
}
