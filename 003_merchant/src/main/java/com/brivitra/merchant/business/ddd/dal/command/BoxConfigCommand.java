/*
 * Lombok bean pairing names with an input stream.
 */
package com.brivitra.merchant.business.ddd.dal.command;

import java.io.InputStream;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class BoxConfigCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    /**
     * InputStream is not Serializable, so Java serialization of this object works only while the
     * field is null.
     */
    private InputStream inputStream;
    private String name;
}
