/*
 * Declares the POST endpoints for creating, editing, resetting the secret of, and auditing an
 * application. Each method returns void, so callers get no result value back.
 */
package com.brivitra.merchant.openapp.ddd.application;

import com.brivitra.merchant.openapp.ddd.application.command.ApplicationCreateCommand;
import com.brivitra.merchant.openapp.ddd.application.command.ApplicationEditCommand;
import com.brivitra.merchant.openapp.ddd.application.request.AuditReq;
import com.brivitra.merchant.openapp.ddd.application.request.ResetAppSecretReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * The prefix is joined with each method path, e.g. /business-application/audit.
 */
@RequestMapping("/business-application")
public interface Application {

    /**
     * Only POST is mapped, so other HTTP methods on these paths do not match these mappings.
     */
    @RequestMapping(value = "/create", method = RequestMethod.POST)
    void create(ApplicationCreateCommand command);

    @RequestMapping(value = "/edit", method = RequestMethod.POST)
    void edit(ApplicationEditCommand command);

    /**
     * Reset and audit take request objects rather than command objects.
     */
    @RequestMapping(value = "/reset-app-secret", method = RequestMethod.POST)
    void resetAppSecret(ResetAppSecretReq req);

    @RequestMapping(value = "/audit", method = RequestMethod.POST)
    void audit(AuditReq req);
}
