/*
 * Holds the parameters of a send request for a printer device, as a mutable bean that extends
 * BaseCouldPrinterRequest. Four values are fixed when the object is built, and the other five are
 * filled in through setters, so those stay null until a caller sets them. Lombok's @Data adds
 * equals, hashCode and toString, and the hand-written accessors stand in for the ones it would
 * otherwise generate.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.request;

import lombok.Data;

@Data
public class CouldPrinterSendRequest extends BaseCouldPrinterRequest{
    private String deviceID;

    private String mode;

    private String msgDetail;

    private String charset;

    private String msgNo;

    private String reprint;

    private String times;

    private String voice;

    /**
     * Boxed Integer, so null marks an unset value apart from zero.
     */
    private Integer multi;

    public CouldPrinterSendRequest(String deviceID, String mode, String msgDetail, String msgNo) {
        this.deviceID = deviceID;
        this.mode = mode;
        this.msgDetail = msgDetail;
        this.msgNo = msgNo;
    }


    public String getDeviceID() {
        return deviceID;
    }

    public String getMode() {
        return mode;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public String getCharset() {
        return charset;
    }

    public String getMsgNo() {
        return msgNo;
    }

    public String getReprint() {
        return reprint;
    }

    public String getTimes() {
        return times;
    }

    public String getVoice() {
        return voice;
    }

    public Integer getMulti() {
        return multi;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public void setMsgNo(String msgNo) {
        this.msgNo = msgNo;
    }

    public void setReprint(String reprint) {
        this.reprint = reprint;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setMulti(Integer multi) {
        this.multi = multi;
    }
}
