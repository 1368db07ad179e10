// Stand-in for the maker's polypay library: the payment gateway run in process, with its orders kept
// in memory by order number (pay, open, close, refund, query), and the gateway's MD5 signature. An order's opener
// may leave it a pay notice, which the payer's step (PolyGatewayController) sends once the payer paid it.
package com.brivitra.polypay;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class PolyGateway {

    /** A request the gateway refuses; the client answers it with isSuccess "F" and this message. */
    public static class Refused extends RuntimeException {
        public Refused(String message) {
            super(message);
        }
    }

    public static final class Order {
        private final String orderNumber;
        private final BigDecimal amount;
        private final String tradeNo = number("T");
        private final Date createTime = new Date();
        private final Map<String, BigDecimal> refunds = new LinkedHashMap<>();
        private final Map<String, String> refundIds = new LinkedHashMap<>();
        private String state;
        private String payer;
        private Date payTime;
        private Date closeTime;
        private Function<Order, String> notice;

        Order(String orderNumber, BigDecimal amount, String state, String payer) {
            this.orderNumber = orderNumber;
            this.amount = amount;
            this.state = state;
            this.payer = payer;
        }

        public String getOrderNumber() { return orderNumber; }
        public BigDecimal getAmount() { return amount; }
        public String getTradeNo() { return tradeNo; }
        public Date getCreateTime() { return createTime; }
        public Date getPayTime() { return payTime; }
        public Date getCloseTime() { return closeTime; }
        /** NOTPAY, SUCCESS, CLOSED (never paid), REVOKED (paid, then reversed) or REFUND. */
        public String getState() { return state; }
        public String getPayer() { return payer; }
        public Map<String, BigDecimal> getRefunds() { return refunds; }
        public String refundId(String refundNo) { return refundIds.get(refundNo); }
        public boolean isPaid() { return "SUCCESS".equals(state) || "REFUND".equals(state); }

        public BigDecimal getRefunded() {
            return refunds.values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
        }

        /** The notice to send when the payer pays the order; it answers the receiver's reply. */
        public void setNotice(Function<Order, String> notice) { this.notice = notice; }

        /** Sends the order's notice, if its opener left one; answers the receiver's reply, or null. */
        public String sendNotice() { return notice == null ? null : notice.apply(this); }
    }

    private static final Map<String, Order> ORDERS = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private PolyGateway() {
    }

    /** A payment by the payer's auth code (scan pay): taken at once, or the order already paid under that number. */
    public static synchronized Order pay(String orderNumber, BigDecimal amount, String authCode) {
        if (isBlank(authCode)) {
            throw new Refused("auth code is missing");
        }
        Order o = open(orderNumber, amount, "payer" + md5(authCode).substring(0, 16));
        if ("NOTPAY".equals(o.state)) {
            o.state = "SUCCESS";
            o.payTime = new Date();
        } else if (!o.isPaid()) {
            throw new Refused("order " + orderNumber + " is " + o.state);
        }
        return o;
    }

    /** An order that waits for the payer (JS/app pay, pre-create): NOTPAY until paid. */
    public static synchronized Order open(String orderNumber, BigDecimal amount, String payer) {
        if (isBlank(orderNumber)) {
            throw new Refused("order number is missing");
        }
        if (amount == null || amount.signum() <= 0) {
            throw new Refused("amount must be above zero");
        }
        Order o = ORDERS.get(orderNumber);
        if (o == null) {
            o = new Order(orderNumber, amount.setScale(2, RoundingMode.HALF_UP), "NOTPAY", payer);
            ORDERS.put(orderNumber, o);
        } else if (o.amount.compareTo(amount) != 0) {
            throw new Refused("order " + orderNumber + " exists with another amount");
        }
        return o;
    }

    /** The payer of a waiting order pays it (the wallet's confirm step). */
    public static synchronized Order confirm(String orderNumber) {
        Order o = find(orderNumber);
        if ("NOTPAY".equals(o.state)) {
            o.state = "SUCCESS";
            o.payTime = new Date();
        }
        return o;
    }

    public static Order find(String orderNumber) {
        Order o = orderNumber == null ? null : ORDERS.get(orderNumber);
        if (o == null) {
            throw new Refused("order " + orderNumber + " does not exist");
        }
        return o;
    }

    /** Finds an order by our order number, or else by the gateway's own number for it. */
    public static Order find(String orderNumber, String tradeNo) {
        if (!isBlank(orderNumber)) {
            return find(orderNumber);
        }
        for (Order o : ORDERS.values()) {
            if (o.tradeNo.equals(tradeNo)) {
                return o;
            }
        }
        throw new Refused("order " + tradeNo + " does not exist");
    }

    public static BigDecimal ofFen(Object fen) {
        return fen == null ? null : new BigDecimal(String.valueOf(fen).trim()).movePointLeft(2);
    }

    /** Closes an unpaid order or reverses a paid one that has no refund yet. */
    public static synchronized Order close(String orderNumber) {
        Order o = find(orderNumber);
        if ("NOTPAY".equals(o.state)) {
            o.state = "CLOSED";
            o.closeTime = new Date();
        } else if ("SUCCESS".equals(o.state)) {
            o.state = "REVOKED";
            o.closeTime = new Date();
        } else if ("REFUND".equals(o.state)) {
            throw new Refused("order " + orderNumber + " has refunds and cannot be closed");
        }
        return o;
    }

    /** Refunds part or all of a paid order; the same refund number twice is one refund. */
    public static synchronized Order refund(String orderNumber, String refundNo, BigDecimal amount) {
        Order o = find(orderNumber);
        if (isBlank(refundNo)) {
            throw new Refused("refund number is missing");
        }
        if (o.refunds.containsKey(refundNo)) {
            return o;
        }
        if (!o.isPaid()) {
            throw new Refused("order " + orderNumber + " is " + o.state + ", not paid");
        }
        if (amount == null || amount.signum() <= 0 || o.getRefunded().add(amount).compareTo(o.amount) > 0) {
            throw new Refused("refund amount " + amount + " exceeds what is left of " + o.amount);
        }
        o.refunds.put(refundNo, amount.setScale(2, RoundingMode.HALF_UP));
        o.refundIds.put(refundNo, number("R"));
        o.state = "REFUND";
        return o;
    }

    /** The order that holds a refund number. */
    public static Order byRefund(String refundNo) {
        for (Order o : ORDERS.values()) {
            if (o.refunds.containsKey(refundNo)) {
                return o;
            }
        }
        throw new Refused("refund " + refundNo + " does not exist");
    }

    /** An order as the WeChat-style channels name its fields (amounts in fen). */
    public static Map<String, Object> snake(Order o) {
        return fields("status", "0", "result_code", "0", "message", "OK", "mch_order_number", o.orderNumber,
                "out_trade_no", o.orderNumber, "transaction_id", o.tradeNo, "out_transaction_id", o.tradeNo,
                "total_fee", fen(o.amount), "fee_type", "CNY", "trade_state", o.state, "openid", o.payer,
                "time_end", time(o.payTime, "yyyyMMddHHmmss"), "pay_result", o.isPaid() ? "0" : "1");
    }

    /** An order as the bank channels name its fields (amounts in yuan; status 0 paid, 1 waiting, 2 closed). */
    public static Map<String, Object> camel(Order o) {
        String status = o.isPaid() ? "0" : "NOTPAY".equals(o.state) ? "1" : "2";
        return fields("status", status, "outOrderNum", o.orderNumber, "merOrderNo", o.orderNumber,
                "orderNum", o.tradeNo, "payOrderId", o.tradeNo, "txnAmt", o.amount.toPlainString(),
                "payAmt", o.amount.toPlainString(), "receiptAmt", o.amount.toPlainString(), "couponFee", "0.00",
                "userId", o.payer, "loginId", o.payer, "txnTm", time(o.payTime, "yyyyMMddHHmmss"),
                "payTime", time(o.payTime, "yyyy-MM-dd HH:mm:ss"));
    }

    /** Builds an answer of the given type from named fields (names as the answer's properties). */
    public static <T> T answer(Class<T> type, Map<String, Object> fields, Object... more) {
        JSONObject json = new JSONObject(new LinkedHashMap<>(fields));
        for (int i = 0; i + 1 < more.length; i += 2) {
            json.put(String.valueOf(more[i]), more[i + 1]);
        }
        return JSON.toJavaObject(json, type);
    }

    public static Map<String, Object> fields(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            m.put(String.valueOf(pairs[i]), pairs[i + 1]);
        }
        return m;
    }

    public static BigDecimal yuan(String amount) {
        return isBlank(amount) ? null : new BigDecimal(amount.trim());
    }

    public static int fen(BigDecimal yuan) {
        return yuan.movePointRight(2).setScale(0, RoundingMode.HALF_UP).intValue();
    }

    public static String time(Date d, String pattern) {
        return d == null ? null : new SimpleDateFormat(pattern).format(d);
    }

    /** MD5 signature of the parameters sorted by name, empty ones left out, then "&key=" and the key; upper-case hex. */
    public static String sign(Map<String, ?> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : new TreeMap<>(params).entrySet()) {
            if (e.getValue() != null && !"".equals(e.getValue()) && !"sign".equals(e.getKey())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        sb.append("key=").append(key);
        return md5(sb.toString()).toUpperCase();
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String number(String prefix) {
        return prefix + time(new Date(), "yyyyMMddHHmmss") + String.format("%06d", RANDOM.nextInt(1000000));
    }

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
