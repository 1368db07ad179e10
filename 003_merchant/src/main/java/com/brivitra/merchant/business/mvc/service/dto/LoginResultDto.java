/*
 * Login outcome holding a success flag, a token and a message. The boolean constructor sets only
 * success and leaves token and msg null. The no-arg constructor leaves success false, because it
 * is a primitive boolean.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LoginResultDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private String msg;
    private boolean success;
    private String token;

    public LoginResultDto(boolean success) {
        this.success = success;
    }
}
