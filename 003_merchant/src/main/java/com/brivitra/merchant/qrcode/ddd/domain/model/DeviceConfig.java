/*
 * Serializable config holding a single Integer count, which may be null.
 */
package com.brivitra.merchant.qrcode.ddd.domain.model;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeviceConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer count;
}
