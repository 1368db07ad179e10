/*
 * Holds pay-poster settings as mutable fields written and read through plain getters and setters,
 * with nothing computed, validated or shared between them.
 */
package com.brivitra.merchant.weixinmp.mvc.service.dto;

public class PayPosterInfo {
    /**
     * A new instance starts with status 1 and empty strings for the three poster strings, so those
     * read as non-null until a setter passes null; payEntry alone starts as null.
     */
    private Byte    status = 1;
    private String  posterUrl = "";
    private String  posterOss = "";
    private String  posterOssUrl = "";
    private Byte payEntry;


    public String getPosterOssUrl() {
        return posterOssUrl;
    }

    public void setPosterOssUrl(String posterOssUrl) {
        this.posterOssUrl = posterOssUrl;
    }

    public Byte getStatus() {
        return status;
    }

    public void setStatus(Byte status) {
        this.status = status;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public String getPosterOss() {
        return posterOss;
    }

    public void setPosterOss(String posterOss) {
        this.posterOss = posterOss;
    }

	public Byte getPayEntry() {
		return payEntry;
	}

	public void setPayEntry(Byte payEntry) {
		this.payEntry = payEntry;
	}
    
    
    
}
