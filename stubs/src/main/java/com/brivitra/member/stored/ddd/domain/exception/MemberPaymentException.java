// Stand-in for the maker's member library: a member payment that cannot be made.
package com.brivitra.member.stored.ddd.domain.exception;

import com.brivitra.commons.exception.BaseException;

public class MemberPaymentException extends BaseException {

    private static final long serialVersionUID = 1L;

    public MemberPaymentException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
