/*
 * Carries an upgrade query outcome as a Boolean success flag and a string payload.
 */
package com.brivitra.merchant.business.web.response;

import lombok.Data;

/**
 * XLF-DM68 升级信息
 */
@Data
public class XlfDm68UpdateResponse {

    private Boolean success;
    private String data;
}
