/*
 * Password change input naming the store user by id and carrying the password to set.
 */
package com.brivitra.merchant.business.mvc.service.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditStoreUserPasswordCommon implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String password;
}
