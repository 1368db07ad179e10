/*
 * Carries the generated authorization code and the application's redirect URL back to the caller.
 */
package com.brivitra.merchant.openapp.ddd.application.dto;

import lombok.Data;

@Data
public class CodeCommand {

    private String code;

    private String firstUrl;
}
