/*
 * Bundles a user id with the password-edit data so both travel as one request object; Lombok
 * supplies the accessors and both constructors.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.command.UserEditPassword;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UserEditPasRequest {

    /**
     * The all-args constructor takes userId first and then vo, following field order.
     */
    private Long userId;

    private UserEditPassword vo;

}
