// Stand-in for the payer's wallet at the in-process payment gateway (PolyGateway): the payer pays a waiting order
// (WeChat's JS pay, the XingYe, bank and installment (LBF) orders), as PolyGateway.confirm does, over HTTP at
// /poly-gateway/confirm?orderNumber=...; a waiting order's pay notice, where its opener left one (the Changjie channel's
// pre-transaction), is then sent; answers the order's number, amount and state, and the notice's reply.
package com.brivitra.polypay;

import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class PolyGatewayController {

    @PostMapping("/poly-gateway/confirm")
    public Map<String, Object> confirm(@RequestParam String orderNumber, HttpServletResponse response) {
        try {
            boolean waiting = "NOTPAY".equals(PolyGateway.find(orderNumber).getState());
            PolyGateway.Order o = PolyGateway.confirm(orderNumber);
            return PolyGateway.fields("orderNumber", o.getOrderNumber(), "amount", o.getAmount().toPlainString(), "state", o.getState(),
                    "notice", waiting ? o.sendNotice() : null);
        } catch (PolyGateway.Refused e) {
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return PolyGateway.fields("error", e.getMessage());
        }
    }
}
