// Stand-in for the maker's payment library: the installment (LBF) platform's notices (paid, refunded, goods
// confirmed). Each notice names the order; its state is read back from the in-process gateway, not trusted.
package com.brivitra.payment.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.payment.application.command.LBFPayCallbackCommand;
import com.brivitra.payment.application.command.LBFPayConfirmCallbackCommand;
import com.brivitra.payment.application.command.LBFRefundsCallbackCommand;
import com.brivitra.polypay.PolyGateway;

import org.springframework.stereotype.Service;

@Service
public class LBFCallbackApplication {

    public void payCallback(LBFPayCallbackCommand command) {
        LBFOrders.Record r = LBFOrders.byNumber(command.getOrderId());
        PolyGateway.Order o = sync(r);
        if (!o.isPaid()) {
            throw new BaseException("080000", "order " + o.getOrderNumber() + " is " + o.getState() + ", not paid");
        }
    }

    public void refundsCallback(LBFRefundsCallbackCommand command) {
        LBFOrders.Record r = LBFOrders.byNumber(command.getOrderId());
        PolyGateway.Order o = sync(r);
        if (o.getRefunds().isEmpty()) {
            throw new BaseException("080000", "order " + o.getOrderNumber() + " has no refund");
        }
    }

    public void payConfirmCallback(LBFPayConfirmCallbackCommand command) {
        LBFOrders.Record r = LBFOrders.byNumber(command.getOrderId());
        PolyGateway.Order o = sync(r);
        if (!"SUCCESS".equals(o.getState())) {
            throw new BaseException("080000", "order " + o.getOrderNumber() + " is " + o.getState());
        }
        r.receipt = "1";
    }

    private static PolyGateway.Order sync(LBFOrders.Record r) {
        try {
            return LBFOrders.sync(r);
        } catch (PolyGateway.Refused e) {
            throw new BaseException("080000", e.getMessage());
        }
    }
}
