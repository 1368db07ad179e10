/*
 * Serializable bean pairing an integer terminal with an integer sort value. Both are boxed
 * Integers and stay null until set.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class LastestVersionDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer terminal;

    private Integer sort;
}
