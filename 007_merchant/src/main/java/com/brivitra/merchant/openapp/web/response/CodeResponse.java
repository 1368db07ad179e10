/*
 * Holds the code and jump URL returned to the client; null fields are left out of the JSON.
 */
package com.brivitra.merchant.openapp.web.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.Data;

/**
 * 跳转授权码及跳转地址
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CodeResponse {

    private String code;

    private String firstUrl;

}
