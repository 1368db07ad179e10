/*
 * Typed long identity for an audio-to-qrcode binding, kept distinct from other ids.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/***
 * @Description 语音和收款二维码关联id
 */
public class AudioQrcodeRefId extends LongIdentity{
    public AudioQrcodeRefId(long id) {
        super(id);
    }
}
