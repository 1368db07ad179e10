/*
 * Long-based identity type marking a value as a Qrcode id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class QrcodeId extends LongIdentity {

    public QrcodeId(long id) {
        super(id);
    }
}
