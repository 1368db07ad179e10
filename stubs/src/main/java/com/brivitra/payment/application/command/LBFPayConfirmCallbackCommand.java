// Stand-in for the maker's payment library: application services of the installment channel.
package com.brivitra.payment.application.command;

import lombok.Data;

@Data
public class LBFPayConfirmCallbackCommand {
    /** The installment platform's order number (the gateway's order number). */
    private String orderId;
    private String respCode;
    private String respMsg;
}
