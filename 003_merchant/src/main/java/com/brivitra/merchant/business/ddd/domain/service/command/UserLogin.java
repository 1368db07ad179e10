/*
 * Login input: username and password plus afsScene, afsToken, csessionid, sig and loginFlag
 * strings. isNew is a boxed Boolean that stays null when omitted.
 */
package com.brivitra.merchant.business.ddd.domain.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserLogin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String afsScene;
    private String afsToken;
    private String csessionid;
    private Boolean isNew;
    private String loginFlag;
    private String password;
    private String sig;
    private String username;
}
