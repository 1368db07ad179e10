/*
 * Serializable command that carries a single device number string, with Lombok accessors.
 */
package com.brivitra.merchant.qrcode.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AudioInitCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String deviceNum;
}
