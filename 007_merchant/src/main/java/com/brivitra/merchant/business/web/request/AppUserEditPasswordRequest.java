/*
 * Password-change request; each field's constraints name a message key for its failure.
 */
package com.brivitra.merchant.business.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import org.hibernate.validator.constraints.NotEmpty;

/**
 * app用户修改密码请求对象
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUserEditPasswordRequest {

    /**
     * Only presence is checked; any content passes.
     */
    @NotNull(message = "{wornPassword.null}")
    @NotEmpty(message = "{wornPassword.null}")
    private String wornPassword;

    /**
     * Needs 6 to 16 letters or digits with at least one of each: the lookaheads reject "123456"
     * and "abcdef", while "abc123" passes.
     */
    @NotNull(message = "{newPassword.null}")
    @NotEmpty(message = "{newPassword.null}")
    @Pattern(regexp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$", message = "{newPassword.format}")
    @Size(min = 6, max = 16, message = "{newPassword.limit}")
    private String newPassword;

    /**
     * Same rules as the new password; matching newPassword is not checked here.
     */
    @NotNull(message = "{verifyPassword.null}")
    @NotEmpty(message = "{verifyPassword.null}")
    @Pattern(regexp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$", message = "{verifyPassword.format}")
    @Size(min = 6, max = 16, message = "{verifyPassword.limit}")
    private String verifyPassword;

}
