/*
 * Carries a background image, announcement text and discount card identifier as unvalidated
 * strings.
 */
package com.brivitra.merchant.weixinmp.web.request;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class SaveCodeShelcesRequest {
    private String backgroundImg;
    private String announcement;
    private String discountCardId;
}
