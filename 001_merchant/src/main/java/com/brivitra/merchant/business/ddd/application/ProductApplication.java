/*
 * Declares one POST endpoint, /audit under its base path, that takes a ProductAuditRequest and
 * returns nothing.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.request.ProductAuditRequest;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/merchant-business-product-application")
public interface ProductApplication {

    @RequestMapping(value = "/audit", method = RequestMethod.POST)
    void audit(ProductAuditRequest productAuditRequest);
}
