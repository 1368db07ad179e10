/*
 * Request that pairs a user id with a MainEditMyDetailsCommon holding the details to apply, so the
 * target user and the new values travel together.
 */
package com.brivitra.merchant.business.mvc.service.request;

import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class UserEditDetailRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;
    private MainEditMyDetailsCommon vo;
}
