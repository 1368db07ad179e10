/*
 * Holds a password reset request: userName, phoneNumber, a code, and createDate as unparsed text.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ForgotPassword implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String createDate;
    private String phoneNumber;
    private String userName;
}
