/*
 * Extends AutoSmilePayInitialize with three text fields. This subclass is the type that
 * AutoSmilePayInitializeMapper's insert, selectByPrimaryKey and WithBLOBs methods take or return.
 * Each setter trims its argument but passes null through. toString lists just these three fields
 * and the hashCode value, leaving the inherited fields out.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.dao.model;

import java.io.Serializable;

public class AutoSmilePayInitializeWithBLOBs extends AutoSmilePayInitialize implements Serializable {
    /**
     * 刷脸支付初始化的客户端数据
     */
    private String zimInitClientData;

    /**
     * 终端参数
     */
    private String terminalParams;

    /**
     * 元数据
     */
    private String metainfo;

    private static final long serialVersionUID = 1L;

    /**
     * 刷脸支付初始化的客户端数据
     */
    public String getZimInitClientData() {
        return zimInitClientData;
    }

    public void setZimInitClientData(String zimInitClientData) {
        // Trimming stores " abc " as "abc". A null argument is kept as null instead of reaching
        // trim() and throwing.
        this.zimInitClientData = zimInitClientData == null ? null : zimInitClientData.trim();
    }

    /**
     * 终端参数
     */
    public String getTerminalParams() {
        return terminalParams;
    }

    public void setTerminalParams(String terminalParams) {
        this.terminalParams = terminalParams == null ? null : terminalParams.trim();
    }

    /**
     * 元数据
     */
    public String getMetainfo() {
        return metainfo;
    }

    public void setMetainfo(String metainfo) {
        this.metainfo = metainfo == null ? null : metainfo.trim();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName());
        sb.append(" [");
        // hashCode() stands in for identity here because none of the inherited fields are printed.
        sb.append("Hash = ").append(hashCode());
        sb.append(", zimInitClientData=").append(zimInitClientData);
        sb.append(", terminalParams=").append(terminalParams);
        sb.append(", metainfo=").append(metainfo);
        sb.append("]");
        return sb.toString();
    }
}
