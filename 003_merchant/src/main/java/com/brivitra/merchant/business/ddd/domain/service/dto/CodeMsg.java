/*
 * Carries either a single code or a name, username and password triple. Each constructor fills
 * only its own fields and leaves the other group null, and Lombok still adds an empty constructor.
 */
package com.brivitra.merchant.business.ddd.domain.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CodeMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String name;
    private String password;
    private String userName;

    public CodeMsg(String code) {
        this.code = code;
    }

    public CodeMsg(String name, String userName, String password) {
        this.name = name;
        this.userName = userName;
        this.password = password;
    }
}
