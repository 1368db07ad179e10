/*
 * Recursive region node. Each instance has a name, a value and a provinces string, and
 * provincesAndCities nests further CitiesDTO nodes, so one object can carry a whole tree of
 * regions. The list is null until set.
 */
package com.brivitra.merchant.business.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CitiesDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String provinces;
    private List<CitiesDTO> provincesAndCities;
    private String value;
}
