/*
 * Holds one row of getAgentInteractiveMode: a productId and its Byte state.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class Interactive implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long productId;
    private Byte state;
}
