// Stand-in for the maker's polypay library: the pre-authorisation (fund freeze) side of the gateway,
// run in process; freezes kept in memory by their order number, payments taken through PolyGateway.
package com.brivitra.polypay.aliFundAuth;

import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class FundAuths {

    public static final class Operation {
        public final String outNum;
        public final String aliNum = PolyGateway.number("OP");
        public final String type;
        public final BigDecimal amount;
        public final Date time = new Date();
        public String status = "SUCCESS";

        Operation(String outNum, String type, BigDecimal amount) {
            this.outNum = outNum;
            this.type = type;
            this.amount = amount;
        }
    }

    public static final class Auth {
        public final String outAuthOrderNum;
        public final String aliAuthOrderNum = PolyGateway.number("AU");
        public final BigDecimal freezeAmount;
        public final String payer;
        public final Map<String, Operation> operations = new LinkedHashMap<>();
        public BigDecimal payAmount = BigDecimal.ZERO;
        public BigDecimal unfrozen = BigDecimal.ZERO;
        public String status = "SUCCESS";

        Auth(String outAuthOrderNum, BigDecimal freezeAmount, String payer) {
            this.outAuthOrderNum = outAuthOrderNum;
            this.freezeAmount = freezeAmount;
            this.payer = payer;
        }

        public BigDecimal rest() {
            return freezeAmount.subtract(payAmount).subtract(unfrozen);
        }
    }

    private static final Map<String, Auth> AUTHS = new ConcurrentHashMap<>();

    private FundAuths() {
    }

    public static synchronized Operation freeze(String outAuthOrderNum, String outOperationNum, BigDecimal amount, String authCode) {
        if (authCode == null || authCode.trim().isEmpty()) {
            throw new PolyGateway.Refused("auth code is missing");
        }
        if (outAuthOrderNum == null || amount == null || amount.signum() <= 0) {
            throw new PolyGateway.Refused("freeze needs an order number and an amount above zero");
        }
        Auth a = AUTHS.get(outAuthOrderNum);
        if (a == null) {
            a = new Auth(outAuthOrderNum, amount, "payer" + PolyGateway.md5(authCode).substring(0, 16));
            a.operations.put(outOperationNum, new Operation(outOperationNum, "FREEZE", amount));
            AUTHS.put(outAuthOrderNum, a);
        }
        return a.operations.values().iterator().next();
    }

    public static Auth find(String outAuthOrderNum, String aliAuthOrderNum) {
        Auth a = outAuthOrderNum == null ? null : AUTHS.get(outAuthOrderNum);
        if (a == null) {
            for (Auth x : AUTHS.values()) {
                if (x.aliAuthOrderNum.equals(aliAuthOrderNum)) {
                    a = x;
                }
            }
        }
        if (a == null) {
            throw new PolyGateway.Refused("fund auth " + (outAuthOrderNum != null ? outAuthOrderNum : aliAuthOrderNum) + " does not exist");
        }
        return a;
    }

    public static Operation operation(Auth a, String outOperationNum, String aliOperationNum) {
        for (Operation op : a.operations.values()) {
            if (op.outNum != null && op.outNum.equals(outOperationNum) || op.aliNum.equals(aliOperationNum)) {
                return op;
            }
        }
        throw new PolyGateway.Refused("operation " + (outOperationNum != null ? outOperationNum : aliOperationNum) + " does not exist");
    }

    public static synchronized Operation unfreeze(Auth a, String outOperationNum, BigDecimal amount) {
        if (a.operations.containsKey(outOperationNum)) {
            return a.operations.get(outOperationNum);
        }
        if (amount == null || amount.signum() <= 0 || amount.compareTo(a.rest()) > 0) {
            throw new PolyGateway.Refused("unfreeze amount " + amount + " exceeds the frozen rest " + a.rest());
        }
        Operation op = new Operation(outOperationNum, "UNFREEZE", amount);
        a.operations.put(outOperationNum, op);
        a.unfrozen = a.unfrozen.add(amount);
        return op;
    }

    /** Cancels a freeze that nothing was paid from: the whole amount goes back and the operation is closed. */
    public static synchronized Operation cancel(Auth a, String outOperationNum) {
        if (a.payAmount.signum() > 0) {
            throw new PolyGateway.Refused("fund auth " + a.outAuthOrderNum + " has payments and cannot be cancelled");
        }
        Operation op = operation(a, outOperationNum, null);
        op.status = "CLOSED";
        a.status = "CLOSED";
        a.unfrozen = a.freezeAmount;
        return op;
    }

    /** Pays an order from the frozen funds; with confirm mode COMPLETE the rest is unfrozen. */
    public static synchronized PolyGateway.Order pay(Auth a, String outOrderPayNum, BigDecimal amount, String confirmMode) {
        if (!"SUCCESS".equals(a.status) || amount == null || amount.compareTo(a.rest()) > 0) {
            throw new PolyGateway.Refused("fund auth " + a.outAuthOrderNum + " cannot pay " + amount);
        }
        PolyGateway.Order o = PolyGateway.pay(outOrderPayNum, amount, a.payer);
        a.payAmount = a.payAmount.add(amount);
        if ("COMPLETE".equals(confirmMode) && a.rest().signum() > 0) {
            unfreeze(a, outOrderPayNum + "-rest", a.rest());
        }
        return o;
    }

    /** The payment state as this channel names it. */
    public static String tradeStatus(PolyGateway.Order o) {
        return o.isPaid() ? "TRADE_SUCCESS" : "NOTPAY".equals(o.getState()) ? "WAIT_BUYER_PAY" : "TRADE_CLOSED";
    }
}
