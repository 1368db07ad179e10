package com.brivitra.merchant.qrcode.ddd.domain.model;

public enum AudioQrcodeRefStatus {
    ENABLE;
}
