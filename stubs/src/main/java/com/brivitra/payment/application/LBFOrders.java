// Stand-in for the maker's payment library: the installment (LBF) pay orders of the merchant users, kept in
// memory by id, each one an order of the in-process gateway (PolyGateway) under its order number.
package com.brivitra.payment.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

final class LBFOrders {

    static final class Record {
        final Long id;
        final Long userId;
        final Long qrcodeId;
        final String note;
        final String orderNumber;
        /** Gateway state last seen: NOTPAY, SUCCESS, REFUND, CLOSED or REVOKED. */
        String state = "NOTPAY";
        String receipt = "0";
        String carriersNote;

        Record(Long id, Long userId, Long qrcodeId, String note, String orderNumber) {
            this.id = id;
            this.userId = userId;
            this.qrcodeId = qrcodeId;
            this.note = note;
            this.orderNumber = orderNumber;
        }
    }

    private static final AtomicLong IDS = new AtomicLong();
    private static final Map<Long, Record> BY_ID = new ConcurrentHashMap<>();
    private static final Map<String, Record> BY_NUMBER = new ConcurrentHashMap<>();

    private LBFOrders() {
    }

    static Record create(Long userId, Long qrcodeId, String note, BigDecimal amount) {
        if (userId == null) {
            throw new BaseException("080000", "userId is missing");
        }
        String number = PolyGateway.number("LBF");
        try {
            PolyGateway.open(number, amount, null);
        } catch (PolyGateway.Refused e) {
            throw new BaseException("080000", e.getMessage());
        }
        Record r = new Record(IDS.incrementAndGet(), userId, qrcodeId, note, number);
        BY_ID.put(r.id, r);
        BY_NUMBER.put(number, r);
        return r;
    }

    /** The user's order of that id. */
    static Record of(Long userId, Long id) {
        Record r = id == null ? null : BY_ID.get(id);
        if (r == null || !r.userId.equals(userId)) {
            throw new BaseException("080000", "order " + id + " does not exist");
        }
        return r;
    }

    static Record byNumber(String orderId) {
        Record r = orderId == null ? null : BY_NUMBER.get(orderId);
        if (r == null) {
            throw new BaseException("080000", "order " + orderId + " does not exist");
        }
        return r;
    }

    /** Takes the order's state from the gateway. */
    static PolyGateway.Order sync(Record r) {
        PolyGateway.Order o = PolyGateway.find(r.orderNumber);
        r.state = o.getState();
        return o;
    }

    /** 0 waiting for the payer, 1 paid, 2 refunded in part, 3 refunded in full, 4 closed. */
    static String contractsState(PolyGateway.Order o) {
        if ("NOTPAY".equals(o.getState())) {
            return "0";
        }
        if ("SUCCESS".equals(o.getState())) {
            return "1";
        }
        if ("REFUND".equals(o.getState())) {
            return o.getRefunded().compareTo(o.getAmount()) < 0 ? "2" : "3";
        }
        return "4";
    }
}
