/*
 * Serializable request that carries a single Long id, with Lombok accessors.
 */
package com.brivitra.merchant.openapp.ddd.query.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class GetManangerInfoReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
}
