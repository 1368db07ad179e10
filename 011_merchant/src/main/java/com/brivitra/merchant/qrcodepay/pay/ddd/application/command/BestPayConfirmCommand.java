/*
 * Carries the fields of a payment confirmation as plain strings, one per callback field, plus the
 * id of the WebSocket tied to the scan page. Lombok adds getters, setters, equals, hashCode,
 * toString, a no-argument constructor and an all-arguments constructor. The hand-written
 * constructor builds the command from a BestPayBack. Amounts and the date stay as strings, so
 * nothing is parsed or checked here.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 翼支付 确认支付
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class BestPayConfirmCommand {

    /**
     * 交易流水号
     */
    private String uptranseq;

    /**
     * 交易日期
     */
    private String trandate;

    /**
     * 返回码
     */
    private String retncode;

    /**
     * 返回信息
     */
    private String retninfo;

    /**
     * 商户交易流水号
     */
    private String orderreqtranseq;

    /**
     * 商户订单号
     */
    private String orderseq;

    /**
     * 订单金额
     */
    private String orderamount;

    /**
     * 产品金额
     */
    private String productamount;

    /**
     * 附加金额
     */
    private String attachamount;

    /**
     * 货币类型
     */
    private String curtype;

    /**
     * 加密方式
     */
    private String encodetype;

    /**
     * 卡bin
     */
    private String bankid;

    /**
     * 商户私有域
     */
    private String attach;

    /**
     * 上游交易请求流水号
     */
    private String upreqtranseq;

    /**
     * 上游流水号
     */
    private String upbanktranseq;

    /**
     * 商品编号
     */
    private String productno;

    /**
     * 签名
     */
    private String sign;

    /**
     * 翼支付扫码页面的 WebSocket Uuid
     */
    private String webSocketId;


    /**
     * Copies all eighteen fields from the given BestPayBack through its getters, one to one, with
     * no conversion or validation; a null argument throws NullPointerException at the first getter
     * call.
     */
    public BestPayConfirmCommand(BestPayBack bestPayBack){
        this.uptranseq = bestPayBack.getUptranseq();
        this.trandate = bestPayBack.getTrandate();
        this.retncode = bestPayBack.getRetncode();
        this.retninfo = bestPayBack.getRetninfo();
        this.orderreqtranseq = bestPayBack.getOrderreqtranseq();
        this.orderseq = bestPayBack.getOrderseq();
        // The three amount fields are copied as separate strings, so any relation between the
        // order, product and attached amounts is not enforced here.
        this.orderamount = bestPayBack.getOrderamount();
        this.productamount = bestPayBack.getProductamount();
        this.attachamount = bestPayBack.getAttachamount();
        this.curtype = bestPayBack.getCurtype();
        this.encodetype = bestPayBack.getEncodetype();
        this.bankid = bestPayBack.getBankid();
        this.attach = bestPayBack.getAttach();
        this.upreqtranseq = bestPayBack.getUpreqtranseq();
        this.upbanktranseq = bestPayBack.getUpbanktranseq();
        this.productno = bestPayBack.getProductno();
        // The signature is copied unchanged and is not verified in this constructor.
        this.sign = bestPayBack.getSign();
        // The WebSocket id travels with the confirmation so that later steps can find the scan
        // page's connection.
        this.webSocketId = bestPayBack.getWebSocketId();
    }


}
