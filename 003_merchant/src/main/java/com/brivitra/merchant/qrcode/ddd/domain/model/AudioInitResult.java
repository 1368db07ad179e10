/*
 * Serializable type with no fields, so any two instances compare equal under Lombok's equals.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioInitResult implements Serializable {

    private static final long serialVersionUID = 1L;

}
