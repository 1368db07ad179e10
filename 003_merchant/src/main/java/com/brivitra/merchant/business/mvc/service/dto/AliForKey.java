/*
 * Serializable pair of an application id and its secret as plain strings, with accessors generated
 * by Lombok's @Data.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AliForKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String appId;
    private String appSecret;
}
