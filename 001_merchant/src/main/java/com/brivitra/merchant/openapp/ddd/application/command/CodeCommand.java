/*
 * Returned by sendCodeAndUrl, pairing a code with a firstUrl string.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import lombok.Data;

@Data
public class CodeCommand {

    private String code;

    private String firstUrl;
}
