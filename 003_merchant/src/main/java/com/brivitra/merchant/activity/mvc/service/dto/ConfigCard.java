/*
 * Holds appid, jsapi_ticket, noncestr, timestamp and url together with the resulting signature,
 * all as strings; timestamp is kept as text, not as a number.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ConfigCard implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appid;
    private String jsapi_ticket;
    private String noncestr;
    private String signature;
    private String timestamp;
    private String url;
}
