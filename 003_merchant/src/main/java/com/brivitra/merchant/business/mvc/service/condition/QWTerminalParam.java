/*
 * Serializable bean holding one domain string. It is either built empty for frameworks that need a
 * no-arg constructor, or filled in one step through the one-argument constructor.
 */
package com.brivitra.merchant.business.mvc.service.condition;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class QWTerminalParam implements Serializable {

    private static final long serialVersionUID = 1L;

    private String domain;

    public QWTerminalParam(String domain) {
        this.domain = domain;
    }
}
