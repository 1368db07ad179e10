/*
 * Typed long identity for audio–QR code links, with an extra no-argument constructor.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class AudioQrcodeRefId extends LongIdentity {
    public AudioQrcodeRefId(long id) {
        super(id);
    }

    public AudioQrcodeRefId() {
    }
}
