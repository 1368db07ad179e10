/*
 * Declares one operation that builds a ConfigCard from an app id, a JS-API ticket and a page url.
 */
package com.brivitra.merchant.activity.mvc.service;

import com.brivitra.merchant.activity.mvc.service.dto.ConfigCard;

public interface ConfigCardServer {
    ConfigCard config(String appid, String jsapiTicket, String url) throws Exception;
}
