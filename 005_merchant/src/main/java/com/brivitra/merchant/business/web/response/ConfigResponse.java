package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayEnterDTO;
import com.brivitra.merchant.qrcodepay.pay.ddd.dal.dto.OpenPayStatusDTO;
import lombok.Data;

import java.util.List;

/**
 * Description: 配置信息
 */
@Data
public class ConfigResponse {

    /**
     * 配置信息-支付来源
     */
    private List<OpenPayEnterDTO> configPayEnter;

    /**
     * 配置信息-订单完成状态
     */
    private List<OpenPayStatusDTO> configPayCompleteStatus;

    /**
     * 发票管理 0不开启 1开启
     */
    private Integer invoice = 0;

    /**
     * 储值卡管理 0不开启 1开启
     */
    private Integer canUseStoredCard = 0;
}
