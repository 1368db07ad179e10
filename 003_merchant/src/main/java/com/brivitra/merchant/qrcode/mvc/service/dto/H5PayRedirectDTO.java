/*
 * Carries what an H5 payment step hands on: the payment model, plus either a redirect URL or what
 * a view template needs (QR code data or a title, with the pay entry type and view name).
 */
package com.brivitra.merchant.qrcode.mvc.service.dto;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.H5PayModel;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.QRcodeData;
import lombok.Data;

/**
 * Because explicit constructors exist, Lombok adds no no-argument constructor; it still generates
 * getters, setters, equals, hashCode and toString.
 */
@Data
public class H5PayRedirectDTO {
    /**支付*/
    private H5PayModel h5PayModel;

    /**url*/
    private String url;

    /**二维码数据*/
    private QRcodeData qRcodeData;

    /**标题*/
    private String title;

    /**支付入口类型*/
    private Byte payEntry;

    /**模板名称*/
    private String viewName;

    //跳转地址
    public H5PayRedirectDTO(H5PayModel h5PayModel, String url) {
        // In this redirect form, qRcodeData, title, payEntry and viewName stay null.
        this.h5PayModel = h5PayModel;
        this.url = url;
    }

    //二维码数据及模板
    public H5PayRedirectDTO(H5PayModel h5PayModel, QRcodeData qRcodeData, Byte payEntry, String viewName) {
        this.h5PayModel = h5PayModel;
        this.qRcodeData = qRcodeData;
        this.payEntry = payEntry;
        this.viewName = viewName;
    }

    //标题及模板
    public H5PayRedirectDTO(H5PayModel h5PayModel, String title, Byte payEntry, String viewName) {
        this.h5PayModel = h5PayModel;
        this.title = title;
        this.payEntry = payEntry;
        this.viewName = viewName;
    }
}
