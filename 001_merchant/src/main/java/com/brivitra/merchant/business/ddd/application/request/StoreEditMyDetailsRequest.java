/*
 * Pairs a user id with a MainEditMyDetailsCommon object, with getters, setters and both
 * constructors generated by Lombok.
 */
package com.brivitra.merchant.business.ddd.application.request;

import com.brivitra.merchant.business.mvc.service.command.MainEditMyDetailsCommon;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class StoreEditMyDetailsRequest {
    private Long userId;
    private MainEditMyDetailsCommon mainEditMyDetailsCommon;

}
