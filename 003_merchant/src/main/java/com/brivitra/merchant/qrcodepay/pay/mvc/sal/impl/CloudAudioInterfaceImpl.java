package com.brivitra.merchant.qrcodepay.pay.mvc.sal.impl;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.AudioMessage;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CloudAudioInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Cloud speaker ("ZS..." devices): the speaker maker's cloud is an outside server that is not
 * reached here, so this small replacement keeps each announcement in process, per device code,
 * and logs it; the queries report what was announced.
 */
@Service
public class CloudAudioInterfaceImpl implements CloudAudioInterface {
    private static final Logger log = LoggerFactory.getLogger(CloudAudioInterfaceImpl.class);

    private final Map<String, List<AudioMessage>> announced = new ConcurrentHashMap<>();

    @Override
    public void sendInformation(PayOrder order, String code) {
        String text = order.getPayment().getPayEntry().name + "收款" + order.getPayment().getAmount().getValue() + "元";
        AudioMessage audioMessage = new AudioMessage(order.getPayOrderNumber().getOrderNumber(), text);
        announced.computeIfAbsent(code, k -> new CopyOnWriteArrayList<>()).add(audioMessage);
        log.info("cloud speaker {} announces {}", code, JSON.toJSONString(audioMessage));
    }

    @Override
    public void queryResult() {
        announced.forEach((code, messages) -> log.info("cloud speaker {}: {} announcements", code, messages.size()));
    }

    @Override
    public void queryStatus() {
        log.info("cloud speakers online: {}", announced.keySet());
    }

    @Override
    public void queryDetails() {
        announced.forEach((code, messages) -> log.info("cloud speaker {}: {}", code, JSON.toJSONString(messages)));
    }
}
