/*
 * Query request for one user's info, built either empty or with the user id passed to the
 * constructor.
 */
package com.brivitra.merchant.business.ddd.query.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetMyInfoRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long userId;

    public GetMyInfoRequest(Long userId) {
        this.userId = userId;
    }
}
