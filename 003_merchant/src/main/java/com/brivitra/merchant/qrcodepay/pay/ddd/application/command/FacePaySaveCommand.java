package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.facepay.model.FaceOrderGoods;
import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class FacePaySaveCommand {
    private Long id;

    private List<FaceOrderGoods> faceOrderGoods;

    private Long orderId;

    private long storeId;

    private String openid;

    private Object faceCode;

    private Long merchantId;

    private Object facilityNumber;

    private Object orderAmount;
}
