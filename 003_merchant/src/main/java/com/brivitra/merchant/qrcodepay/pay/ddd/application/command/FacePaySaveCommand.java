/*
 * Built through Lombok's builder or its empty and all-fields constructors, it carries ids for the
 * record, order, store and merchant, plus facilityNumber, the ordered goods list, order and pay
 * amounts and a numeric payType. Status is held as a FacePayOrderEnum.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoods;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.common.FacePayOrderEnum;
import java.math.BigDecimal;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 刷脸支付订单记录的保存内容
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FacePaySaveCommand {
    private Long id;

    private List<FaceOrderGoods> faceOrderGoods;

    private Long orderId;

    private Long storeId;

    private String openid;

    private String faceCode;

    private Long merchantId;

    private String facilityNumber;

    private BigDecimal orderAmount;

    private Integer payType;

    private BigDecimal payAmount;

    private String orderNumber;

    private FacePayOrderEnum orderStatus;
}
