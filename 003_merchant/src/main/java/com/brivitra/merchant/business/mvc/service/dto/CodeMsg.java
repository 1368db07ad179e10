/*
 * Serializable wrapper around one code string. It is created empty or through the constructor that
 * sets the code directly.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CodeMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    public CodeMsg(String code) {
        this.code = code;
    }
}
