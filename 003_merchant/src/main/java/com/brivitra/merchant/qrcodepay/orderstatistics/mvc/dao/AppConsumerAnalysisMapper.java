/*
 * MyBatis mapper for consumer analysis, where the @Param names are the keys the mapped SQL reads.
 * insertSelective stores one ConsumerAnalysis record, and the finders read merchant and store
 * scoped figures.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao;

import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.command.ConsumerAnalysis;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.ResultConsumeTimeDto;
import com.brivitra.merchant.qrcodepay.orderstatistics.mvc.dao.dto.ResultConsumerRatioDto;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppConsumerAnalysisMapper {
    int insertSelective(ConsumerAnalysis record);

    /**
     * The return type is a boxed Double, so when the query finds no row the result is null rather
     * than zero, and callers must check it.
     */
    Double findUnitPrice(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);

    List<ResultConsumerRatioDto> findConsumerRatio(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);

    List<ResultConsumeTimeDto> findConsumeTime(@Param("merchantId") Long merchantId, @Param("storeId") Long storeId);
}
