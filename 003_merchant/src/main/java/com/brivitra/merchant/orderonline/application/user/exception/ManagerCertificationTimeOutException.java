/*
 * Unchecked exception that can be thrown with or without a message; it never wraps a cause.
 */
package com.brivitra.merchant.orderonline.application.user.exception;

import lombok.Data;

public class ManagerCertificationTimeOutException extends RuntimeException {

    public ManagerCertificationTimeOutException() {
        super();
    }

    public ManagerCertificationTimeOutException(String message) {
        super(message);
    }
}
