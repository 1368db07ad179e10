// Stand-in for the maker's domain library: the identity-and-access error raised when the looked-up Role is missing.
package com.brivitra.domain.identityaccess.exception;

import com.brivitra.commons.exception.BaseException;

public class RoleNoExitException extends BaseException {

    private static final long serialVersionUID = 1L;

    public RoleNoExitException() {
        super("003102", "角色不存在");
    }
}
