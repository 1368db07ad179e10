/*
 * Lombok @Data generates getters, setters, equals, hashCode and toString for both fields.
 */
package com.brivitra.merchant.openapp.ddd.query.dto;

import lombok.Data;

@Data
public class CodeDTO {


    private String code;
    private String firstUrl;
}
