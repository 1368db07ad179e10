/*
 * Store details edit request; unlike the user details request, it checks the phone format and
 * requires sex.
 */
package com.brivitra.merchant.business.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

/**
 * app用户修改个人资料请求对象
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class StoreEditMyDetailsRequest {

    @NotNull(message = "{realname.null}")
    @Size(min = 0, max = 16, message = "{realname.limit}")
    private String realname;

    /**
     * Accepts 11-digit numbers starting 13, 15 (except 154), 16, 17, 18 or 19, plus a 14 prefix;
     * "13812345678" passes, "12812345678" fails.
     */
    @NotNull(message = "{mobilePhone.null}")
    @Size(min = 11, max = 11, message = "{mobilePhone.limit}")
    @Pattern(regexp = "^13[0-9]{9}$|(^14)[5,7]\\d{8}$|15[012356789]\\d{8}$|18[0-9]{9}$|17[0-9]{9}$|19[0-9]{9}$|16[0-9]{9}$",
            message = "{mobilePhone.format}")
    private String mobilePhone;

    @NotNull(message = "{sex.null}")
    private Byte sex;

    private String portrait;

}
