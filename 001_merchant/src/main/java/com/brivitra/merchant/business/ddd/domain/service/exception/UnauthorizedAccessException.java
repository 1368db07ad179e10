/*
 * General illegal-access exception; shares its message with StoreUnauthorizedAccess but not its
 * code.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UnauthorizedAccessException extends BaseException {

    public UnauthorizedAccessException() {
        super("000005", "非法访问");
    }

}
