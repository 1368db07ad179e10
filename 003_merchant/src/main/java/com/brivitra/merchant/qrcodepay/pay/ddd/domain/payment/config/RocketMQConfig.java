/*
 * Spring bean holding the RocketMQ topic name for payment messages and the two tag names used for
 * realtime payment statistics. The values are read from configuration at injection and are exposed
 * only through getters.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * @Description rocketmq配置
 **/
@Component
public class RocketMQConfig {

    /**
     * 支付信息rocketMQ-topic
     */
    @Value("${rocketMQ.topic.payment:}")
    private String topicPayment;

    /**
     * 实时支付统计
     */
    @Value("${rocketMQ.tags.payment.realtime.statistics:}")
    private String realtimePaymentStatistics;

    /**
     * 实时支付统计计数
     */
    @Value("${rocketMQ.tags.count.payment.realtime.statistics:}")
    private String realtimePaymentStatisticsTagsCount;

    /**
     * None of the getters have matching setters, so the values do not change after injection.
     * Because each placeholder ends with a colon and nothing after it, a missing property becomes
     * an empty string instead of failing startup.
     */
    public String getTopicPayment() {
        return topicPayment;
    }

    public String getRealtimePaymentStatistics() {
        return realtimePaymentStatistics;
    }

    public String getRealtimePaymentStatisticsTagsCount() {
        return realtimePaymentStatisticsTagsCount;
    }
}
