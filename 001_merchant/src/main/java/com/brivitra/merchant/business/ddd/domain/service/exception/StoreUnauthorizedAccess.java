/*
 * Illegal-access exception for stores; same message as UnauthorizedAccessException but a different
 * code.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreUnauthorizedAccess extends BaseException {

    public StoreUnauthorizedAccess() {
        super("017002", "非法访问");
    }

}
