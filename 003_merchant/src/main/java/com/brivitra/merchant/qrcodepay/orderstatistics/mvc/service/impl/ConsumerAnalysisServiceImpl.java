/*
 * Derives consumer statistics for a merchant, optionally per store, from the rows returned by the
 * injected mapper. Each public method requires a positive merchantId, then returns one number or a
 * map whose keys are all present, with zero where rows are missing.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.impl;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.AppConsumerAnalysisMapper;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.ResultConsumeTimeDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.ResultConsumerRatioDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.service.ConsumerAnalysisService;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.Assert;

/**
 * 消费者分析服务
 */
@Service
public class ConsumerAnalysisServiceImpl implements ConsumerAnalysisService {

    private AppConsumerAnalysisMapper appConsumerAnalysisMapper;

    @Autowired
    public ConsumerAnalysisServiceImpl(AppConsumerAnalysisMapper appConsumerAnalysisMapper) {
        this.appConsumerAnalysisMapper = appConsumerAnalysisMapper;
    }

    @Override
    public double unitPrice(Long merchantId, Long storeId) {
        // Spring's Assert throws IllegalArgumentException when merchantId is not positive; the
        // other two methods apply the same check.
        Assert.isTrue(merchantId > 0,"商户id不能为空");

        // A null query result means no data and yields 0; otherwise the mapper is queried again
        // and that value is returned.
        if (appConsumerAnalysisMapper.findUnitPrice(merchantId, storeId) == null) {
            return 0;
        }

        return appConsumerAnalysisMapper.findUnitPrice(merchantId, storeId);
    }

    @Override
    public Map<String, Integer> newAndOldConsumerRatio(Long merchantId, Long storeId) {
        Assert.isTrue(merchantId > 0,"商户id不能为空");

        List<ResultConsumerRatioDto> consumerRatio = appConsumerAnalysisMapper.findConsumerRatio(merchantId, storeId);

        // At most two rows are expected, one for old and one for new customers, so a third row is
        // rejected.
        if (consumerRatio.size() > 2) {
            throw new IllegalArgumentException("数据异常");
        }

        Map<String, Integer> map = new HashMap<>();

        String oldkey = "oldConsumer";
        String newkey = "newConsumer";

        int oldAmount = 0;
        int newAmount = 0;

        if (consumerRatio.size() > 0) {
            for (ResultConsumerRatioDto dto : consumerRatio) {
                // isOld 1 marks old customers and any other value new ones; rows (1,30) and (0,12)
                // give oldConsumer=30 and newConsumer=12.
                if (dto.getIsOld() == 1) {
                    oldAmount = dto.getNum();
                } else {
                    newAmount = dto.getNum();
                }
            }
        }

        map.put(oldkey,oldAmount);
        map.put(newkey,newAmount);

        return map;
    }

    @Override
    public Map<Double, Integer> consumeTime(Long merchantId, Long storeId) throws IOException {
        Assert.isTrue(merchantId > 0,"商户id不能为空");

        List<ResultConsumeTimeDto> consumeTimes = appConsumerAnalysisMapper.findConsumeTime(merchantId, storeId);

        Map<Double, Integer> map = new HashMap<>(48);

        // Pre-filling makes all 48 half-hour slots appear; each row then overwrites its slot, so
        // time 9.5 with amount 4 sets key 9.5 to 4.
        initMap(map);

        for (ResultConsumeTimeDto consumeTime : consumeTimes) {
            map.put(consumeTime.getTime(),consumeTime.getAmount());
        }
        return map;
    }

    /**
     * map默认值填充,每半小时一个时段
     */
    private void initMap(Map<Double, Integer> map) {
        // Steps of 0.5 are exact in double, giving keys 0.0 to 23.5.
        for (double i=0;i<24;i+=0.5) {
            map.put(i,0);
        }
    }
}
