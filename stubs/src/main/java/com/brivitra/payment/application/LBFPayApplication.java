// Stand-in for the maker's payment library: the installment (LBF) pay service of the merchant users; its
// orders are orders of the in-process gateway (PolyGateway), read back from it on refresh.
package com.brivitra.payment.application;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.payment.application.command.CreateLBFPayCommand;
import com.brivitra.payment.application.command.ReceiptLBFPayCommand;
import com.brivitra.payment.application.command.RefreshLBFPayCommand;
import com.brivitra.payment.application.command.RefundLBFPayCommand;
import com.brivitra.polypay.PolyGateway;
import com.brivitra.polypay.lbf.response.LBFOrderConfirmResponse;
import com.brivitra.polypay.lbf.response.LBFOrderCreateResponse;
import com.brivitra.polypay.lbf.response.LBFOrderQueryResponse;
import com.brivitra.polypay.lbf.response.LBFOrderRefundResponse;

import org.springframework.stereotype.Service;

@Service
public class LBFPayApplication {

    public LBFOrderCreateResponse lbfPay(CreateLBFPayCommand command) {
        LBFOrders.Record r = LBFOrders.create(command.getUserId(), command.getQrcodeId(), command.getNote(), command.getTotalAmount());
        LBFOrderCreateResponse response = new LBFOrderCreateResponse();
        fill(response, LBFOrders.sync(r), r);
        return response;
    }

    public LBFOrderQueryResponse refreshLBFOrder(Long userId, RefreshLBFPayCommand command) {
        LBFOrders.Record r = LBFOrders.of(userId, command.getId());
        LBFOrderQueryResponse response = new LBFOrderQueryResponse();
        PolyGateway.Order o = LBFOrders.sync(r);
        response.setOrderId(o.getOrderNumber());
        response.setContractsState(LBFOrders.contractsState(o));
        response.setSumAmount(o.getAmount().toPlainString());
        response.setRemainAmount(o.getAmount().subtract(o.getRefunded()).toPlainString());
        response.setReceipt(r.receipt);
        response.setRespCode("0000");
        response.setIsSuccess("T");
        return response;
    }

    /** Refunds what is left of a paid order; the user's password must be given. */
    public LBFOrderRefundResponse refundLBFOrder(Long userId, RefundLBFPayCommand command) {
        LBFOrders.Record r = LBFOrders.of(userId, command.getId());
        if (command.getPassword() == null || command.getPassword().trim().isEmpty()) {
            throw new BaseException("080000", "password is missing");
        }
        PolyGateway.Order o = LBFOrders.sync(r);
        String refundNo = "R" + r.orderNumber;
        try {
            o = PolyGateway.refund(r.orderNumber, refundNo, o.getAmount().subtract(o.getRefunded()));
        } catch (PolyGateway.Refused e) {
            throw new BaseException("080000", e.getMessage());
        }
        r.state = o.getState();
        LBFOrderRefundResponse response = new LBFOrderRefundResponse();
        response.setOrderId(o.getOrderNumber());
        response.setAmount(o.getRefunds().get(refundNo).toPlainString());
        response.setState("1");
        response.setRespCode("0000");
        response.setIsSuccess("T");
        return response;
    }

    /** The merchant confirms the goods sent (with the carrier's note) for a paid order, once. */
    public LBFOrderConfirmResponse receiptLBFOrder(Long userId, ReceiptLBFPayCommand command) {
        LBFOrders.Record r = LBFOrders.of(userId, command.getId());
        PolyGateway.Order o = LBFOrders.sync(r);
        LBFOrderConfirmResponse response = new LBFOrderConfirmResponse();
        if (!"SUCCESS".equals(o.getState())) {
            response.setIsSuccess("F");
            response.setRespCode("0001");
            response.setRespMsg("order " + o.getOrderNumber() + " is " + o.getState());
        } else if ("1".equals(r.receipt)) {
            response.setIsSuccess("F");
            response.setRespCode("0002");
            response.setRespMsg("order " + o.getOrderNumber() + " is already confirmed");
        } else {
            r.receipt = "1";
            r.carriersNote = command.getCarriersNote();
            response.setIsSuccess("T");
            response.setRespCode("0000");
        }
        return response;
    }

    private static void fill(LBFOrderCreateResponse response, PolyGateway.Order o, LBFOrders.Record r) {
        response.setOrderId(o.getOrderNumber());
        response.setContractsState(LBFOrders.contractsState(o));
        response.setSumAmount(o.getAmount().toPlainString());
        response.setRemainAmount(o.getAmount().subtract(o.getRefunded()).toPlainString());
        response.setReceipt(r.receipt);
        response.setRespCode("0000");
        response.setIsSuccess("T");
    }
}
