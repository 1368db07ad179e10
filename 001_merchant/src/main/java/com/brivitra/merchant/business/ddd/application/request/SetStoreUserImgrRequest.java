/*
 * Has the same three fields and Lombok setup as SetStoreUserImgRequest, and so holds the same
 * data.
 */
package com.brivitra.merchant.business.ddd.application.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class SetStoreUserImgrRequest {

    private Long merchantUserId;

    private Long storeUserId;

    private String portrait;

}
