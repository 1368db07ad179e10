/*
 * Carries the single key that a delete request targets; the key stays null until set.
 */
package com.brivitra.merchant.business.ddd.domain.service.request;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeleteRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
}
