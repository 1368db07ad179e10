package com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model;

import com.brivitra.domain.shared.model.PayType;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FaceOrderId;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;
import java.util.Date;
import lombok.Data;

@Data
public class FaceOrder {
    private Date orderPayTime;

    private Date orderTime;

    private FaceOrderId id;

    private FacePayOrderEnum orderStatus;

    private Long orderId;

    private Long storeId;

    private Long merchantId;

    private Object orderAmount;

    private Object payAmount;

    private PayType payType;

    private String orderNumber;
}
