package com.brivitra.merchant.qrcodepay.pay.mvc.sal.impl;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.PayOrder;
import com.brivitra.merchant.qrcodepay.pay.mvc.sal.CouldPrinterGPInterface;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * Cloud printer (devices by a 17-digit sn): the printer maker's open platform is an outside server
 * that is not reached here, so this small replacement registers devices and keeps each printed
 * receipt in process, per sn.
 */
@Service
public class CouldPrinterGPInterfaceImpl implements CouldPrinterGPInterface {
    private static final Logger log = LoggerFactory.getLogger(CouldPrinterGPInterfaceImpl.class);

    private final Map<String, List<String>> printed = new ConcurrentHashMap<>();

    @Override
    public void addDevice(String sn) {
        printed.putIfAbsent(sn, new CopyOnWriteArrayList<>());
        log.info("cloud printer {} added", sn);
    }

    @Override
    public void sendForPay(String sn, PayOrder payOrder) {
        String receipt = payOrder.getPayOrderNumber().getOrderNumber() + " " + payOrder.getPayment().getPayEntry().name
                + " " + payOrder.getPayment().getAmount().getValue();
        printed.computeIfAbsent(sn, k -> new CopyOnWriteArrayList<>()).add(receipt);
        log.info("cloud printer {} prints {}", sn, receipt);
    }
}
