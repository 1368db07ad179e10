/*
 * Read-only result holding payment-channel configuration, where each constructor fills only the
 * fields one kind of channel needs: app id with secret (optionally with an H5 payment model), app
 * id with key, public key and sign type, a bare url, or only an H5 model. Fields the chosen
 * constructor leaves out stay null, and only payChannelId can be set afterwards.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.H5PayModel;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayChannelId;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@ToString
public class PublicConfigResult {

    private String appId;
    private String  secret;
    private String  aliKey;
    private String  publicKey;
    private String  signType;
    private String  url;
    @Setter
    PayChannelId payChannelId;
    private H5PayModel h5PayModel;

    public PublicConfigResult(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public PublicConfigResult(String appId, String secret, H5PayModel h5PayModel) {
        this.appId = appId;
        this.secret = secret;
        this.h5PayModel = h5PayModel;
    }

    public PublicConfigResult(String appId, String aliKey, String publicKey, String signType) {
        this.appId = appId;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.signType = signType;
    }

    public PublicConfigResult(String url) {
        this.url = url;
    }

    public PublicConfigResult(H5PayModel h5PayModel) {
        this.h5PayModel = h5PayModel;
    }
}
