/*
 * Request body for editing one's own details, with Lombok accessors; Jackson leaves null fields
 * out.
 */
package com.brivitra.merchant.business.web.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AppUserEditMyDetailsRequest {
    /**
     * Empty passes; only null is rejected.
     */
    @NotNull(message = "{realname.null}")
    @Size(min = 0, max = 16, message = "{realname.limit}")
    private String realname;

    /**
     * Length must be exactly 11; the characters themselves are not checked.
     */
    @NotNull(message = "{mobilePhone.null}")
    @Size(min = 11, max = 11, message = "{mobilePhone.limit}")
    private String mobilePhone;

    private Byte sex;

    private String portrait;

}
