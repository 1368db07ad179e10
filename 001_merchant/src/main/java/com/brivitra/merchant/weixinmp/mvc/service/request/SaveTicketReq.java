/*
 * Input for saveTicket, the same as SaveCallBackReq but without an appid.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import javax.servlet.ServletInputStream;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SaveTicketReq {
    /**
     * Lombok keeps the underscore, so the accessors are getMsg_signature and setMsg_signature.
     */
    private String msg_signature;
    private String timestamp;
    private String nonce;
    private ServletInputStream inputStream;
}
