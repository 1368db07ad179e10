// Stand-in for the maker's domain library: the identity-and-access error raised when the looked-up Component is missing.
package com.brivitra.domain.identityaccess.exception;

import com.brivitra.commons.exception.BaseException;

public class ComponentNoExitException extends BaseException {

    private static final long serialVersionUID = 1L;

    public ComponentNoExitException() {
        super("003101", "组件不存在");
    }
}
