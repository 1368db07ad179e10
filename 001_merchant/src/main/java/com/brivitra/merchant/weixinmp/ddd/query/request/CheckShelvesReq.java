/*
 * Request holding one merchant user id; Lombok adds accessors and both constructors.
 */
package com.brivitra.merchant.weixinmp.ddd.query.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class CheckShelvesReq {

    private Long merchantUserId;
}
