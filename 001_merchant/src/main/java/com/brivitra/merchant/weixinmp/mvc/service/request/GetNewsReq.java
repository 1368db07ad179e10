/*
 * Request pairing a media id string with a merchant id; Lombok supplies accessors and
 * constructors.
 */
package com.brivitra.merchant.weixinmp.mvc.service.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
public class GetNewsReq {

    private String mediaId;
    private Long merchantId;

}
