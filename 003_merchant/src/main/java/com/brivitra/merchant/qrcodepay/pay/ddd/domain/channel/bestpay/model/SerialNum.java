/*
 * Generates order serial numbers from an optional prefix and connector, the current time to the
 * second, and a five-digit counter shared by all callers in the process.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public class SerialNum {


    //流水AtomicLong
    public static AtomicLong seq = new AtomicLong(0);

    //订单系统请求流水号
    public static final String ORDER_REQ_TRAN_SEQ = "orderreq";
    /**
     * 获得订单的流水
     * @param prefix 固定格式
     * @param connector 连接符，主要用于配置区分
     */
    public static synchronized String getOrderNo(String prefix , String connector){
        // The counter wraps at 100000 so the suffix stays five digits: 100042 becomes 42, which is
        // padded to 00042.
        long sequence = seq.incrementAndGet();
        // 如果超过5个0才重新排
        sequence = sequence % 100000;
        String timestampStr = (new SimpleDateFormat("yyyyMMddHHmmss")).format(Calendar
                .getInstance()
                .getTime());
        StringBuilder orderNo = new StringBuilder();
        // 服务号
        if (!StringUtils.isBlank(prefix)) {
            orderNo.append(prefix);
        }
        // 连接符
        if (!StringUtils.isBlank(connector)) {
            orderNo.append(connector);
        }
        // 时间戳
        orderNo.append(timestampStr)
                // 流水号
                .append(org.apache.commons.lang.StringUtils.leftPad(String.valueOf(sequence), 5,  "0"));
        return orderNo.toString();
    }
}
