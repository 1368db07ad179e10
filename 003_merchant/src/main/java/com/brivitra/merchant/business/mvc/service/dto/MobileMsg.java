/*
 * Serializable message bean with a string array of message lines, an integer type and two
 * snake_case fields, rec_num and sms_param. Lombok builds the accessor names from those field
 * names exactly as written.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MobileMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String[] message;
    private String rec_num;
    private String sms_param;
    private Integer type;
}
