/*
 * Holds the fields of a payment callback: the result code, trade_state, out_trade_no, trade_id,
 * err_msg, pay_time, attach, type and openid, plus the store, table and cart ids. Every payment
 * field is kept as a raw String, including pay_time, so parsing or comparing times and states
 * happens wherever the command is consumed. The twelve values are set once through the constructor
 * and can only be read afterwards.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderPayCallBackCommand {

    private String code;

    private String trade_state;

    private String out_trade_no;

    private String trade_id;

    private String err_msg;

    private String pay_time;

    private String attach;

    private String type;

    private String openid;

    private Long storeId;

    private Long tableId;

    private Long cartId;

    public String getCode() {
        return code;
    }

    public String getTrade_state() {
        return trade_state;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getAttach() {
        return attach;
    }

    public String getType() {
        return type;
    }

    public String getOpenid() {
        return openid;
    }

    public Long getStoreId() {
        return storeId;
    }

    public Long getTableId() {
        return tableId;
    }

    public Long getCartId() {
        return cartId;
    }

    /**
     * The first nine parameters are all String, so passing them in the wrong order compiles but
     * mislabels data, for example a trade_id landing in the out_trade_no slot.
     */
    public OrderPayCallBackCommand(String code, String trade_state, String out_trade_no, String trade_id, String err_msg, String pay_time, String attach, String type, String openid, Long storeId, Long tableId, Long cartId) {
        this.code = code;
        this.trade_state = trade_state;
        this.out_trade_no = out_trade_no;
        this.trade_id = trade_id;
        this.err_msg = err_msg;
        this.pay_time = pay_time;
        this.attach = attach;
        this.type = type;
        this.openid = openid;
        this.storeId = storeId;
        this.tableId = tableId;
        this.cartId = cartId;
    }
}
