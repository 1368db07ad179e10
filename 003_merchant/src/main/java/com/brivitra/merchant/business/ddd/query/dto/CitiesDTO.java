/*
 * Serializable result row with a name, a value and a provinces string, all held as plain text.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CitiesDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String provinces;
    private String value;
}
