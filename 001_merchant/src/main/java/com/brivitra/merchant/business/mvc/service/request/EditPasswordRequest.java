/*
 * Pairs a user ID with the password-change command held in vo. Lombok generates the accessors and
 * constructors.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.command.UserEditPassword;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class EditPasswordRequest {
    private Long userId;
    private UserEditPassword vo;
}
