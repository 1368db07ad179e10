/*
 * Holds eighteen string fields, seventeen named in lower case plus a websocket id, and is
 * serializable and printable through Lombok's toString. Each field has a lower-case getter, while
 * every setter except the websocket one uses the upper-case field name.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import lombok.ToString;

import java.io.Serializable;

/**
 * The generated toString prints every field, sign included; equals and hashCode stay the Object
 * defaults.
 */
@ToString
public class BestPayBack implements Serializable {

    /**
     * Keep this value fixed, because changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 4015308308843508631L;
	private String uptranseq;
	private String trandate;
	private String retncode;
	private String retninfo;
	private String orderreqtranseq;
	private String orderseq;
	/**
	 * Amounts are kept as raw strings; nothing here parses or checks them.
	 */
	private String orderamount;
	private String productamount;
	private String attachamount;
	private String curtype;
	private String encodetype;
	private String bankid;
	private String attach;
	private String upreqtranseq;
	private String upbanktranseq;
	private String productno;
	private String sign;
	private String webSocketId;

	public String getUptranseq() {
		return uptranseq;
	}

	/**
	 * By JavaBeans naming, this setter defines property UPTRANSEQ while getUptranseq defines
	 * uptranseq, so the two are separate properties and a binder writes the field only under the
	 * upper-case name. The same split holds for every setter down to setSIGN.
	 */
	public void setUPTRANSEQ(String uptranseq) {
		this.uptranseq = uptranseq;
	}

	public String getTrandate() {
		return trandate;
	}

	public void setTRANDATE(String trandate) {
		this.trandate = trandate;
	}

	public String getRetncode() {
		return retncode;
	}

	public void setRETNCODE(String retncode) {
		this.retncode = retncode;
	}

	public String getRetninfo() {
		return retninfo;
	}

	public void setRETNINFO(String retninfo) {
		this.retninfo = retninfo;
	}

	public String getOrderreqtranseq() {
		return orderreqtranseq;
	}

	public void setORDERREQTRANSEQ(String orderreqtranseq) {
		this.orderreqtranseq = orderreqtranseq;
	}

	public String getOrderseq() {
		return orderseq;
	}

	public void setORDERSEQ(String orderseq) {
		this.orderseq = orderseq;
	}

	public String getOrderamount() {
		return orderamount;
	}

	public void setORDERAMOUNT(String orderamount) {
		this.orderamount = orderamount;
	}

	public String getProductamount() {
		return productamount;
	}

	public void setPRODUCTAMOUNT(String productamount) {
		this.productamount = productamount;
	}

	public String getAttachamount() {
		return attachamount;
	}

	public void setATTACHAMOUNT(String attachamount) {
		this.attachamount = attachamount;
	}

	public String getCurtype() {
		return curtype;
	}

	public void setCURTYPE(String curtype) {
		this.curtype = curtype;
	}

	public String getEncodetype() {
		return encodetype;
	}

	public void setENCODETYPE(String encodetype) {
		this.encodetype = encodetype;
	}

	public String getBankid() {
		return bankid;
	}

	public void setBANKID(String bankid) {
		this.bankid = bankid;
	}

	public String getAttach() {
		return attach;
	}

	public void setATTACH(String attach) {
		this.attach = attach;
	}

	public String getUpreqtranseq() {
		return upreqtranseq;
	}

	public void setUPREQTRANSEQ(String upreqtranseq) {
		this.upreqtranseq = upreqtranseq;
	}

	public String getUpbanktranseq() {
		return upbanktranseq;
	}

	public void setUPBANKTRANSEQ(String upbanktranseq) {
		this.upbanktranseq = upbanktranseq;
	}

	public String getProductno() {
		return productno;
	}

	public void setPRODUCTNO(String productno) {
		this.productno = productno;
	}

	public String getSign() {
		return sign;
	}

	public void setSIGN(String sign) {
		this.sign = sign;
	}

	public String getWebSocketId() {
		return webSocketId;
	}

	/**
	 * Unlike the others, this setter matches its getter, so webSocketId is one read-write
	 * property.
	 */
	public void setWebSocketId(String webSocketId) {
		this.webSocketId = webSocketId;
	}
	
}
