/*
 * Request body for creating an application: validation rejects a null or empty applicationName,
 * and the picture, isShow and firstUrl fields are optional.
 */
package com.brivitra.merchant.openapp.web.request;

import javax.validation.constraints.NotNull;

import lombok.Data;
import org.hibernate.validator.constraints.NotEmpty;

@Data
public class ApplicationCreateRequest {

    @NotEmpty(message = "{applicationName.null}")
    @NotNull(message = "{applicationName.null}")
    private String applicationName;

    private String applicationPicture;

    private Byte isShow;

    private String firstUrl;
}
