/*
 * Serializable holder of an id, name, picture, first URL and a byte type, with Lombok accessors.
 */
package com.brivitra.merchant.openapp.ddd.query.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ExtendApplicationDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String applicationName;
    private String applicationPicture;
    private String firstUrl;
    private Byte type;
}
