/*
 * Unchecked exception that has no message or cause, built only through its no-argument
 * constructor.
 */
package com.brivitra.merchant.orderonline.application.user.exception;

import lombok.Data;

public class IllegalOperationException extends RuntimeException {

    public IllegalOperationException() {
        super();
    }
}
