/*
 * Serializable type with no fields of its own, so Lombok's @Data generates only equals, hashCode
 * and toString.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class TextImageList implements Serializable {

    private static final long serialVersionUID = 1L;

}
