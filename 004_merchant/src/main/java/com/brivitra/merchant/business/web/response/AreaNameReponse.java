/*
 * City and province names and codes for one area; Jackson leaves out any field that is still null.
 */
package com.brivitra.merchant.business.web.response;

import com.brivitra.merchant.base.web.response.Response;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AreaNameReponse extends Response {

    private String city_name;

    private String city_code;

    private String province_name;

    private String province_code;
}
