/*
 * payEntry and freezeTime are primitives that read 0 when unset, while status and freezeAmount may
 * stay null.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class FreezeDTO {
    private byte payEntry;

    private Long id;

    private String authNo;

    private Object freezeAmount;

    private long freezeTime;

    private String note;

    private Byte status;

    private String storeName;

    private String realname;
}
