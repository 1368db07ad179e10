package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service;

import java.io.IOException;
import java.util.Map;

/**
 * 消费者分析服务
 */
public interface ConsumerAnalysisService {

    /**
     * @param merchantId    商户id
     * @param storeId       门店id
     * @return Double 获取客单价,无数据时返回0
     */
    double unitPrice(Long merchantId, Long storeId);

    /**
     * @param merchantId    商户id
     * @param storeId       门店id
     * @return Map<String, Integer>  新老客户占比
     */
    Map<String, Integer> newAndOldConsumerRatio(Long merchantId, Long storeId);

    /**
     * @param merchantId 商户id
     * @param storeId    门店id
     * @return Map<Double, Integer> 用户消费时间分布
     */
    Map<Double, Integer> consumeTime(Long merchantId, Long storeId) throws IOException;
}
