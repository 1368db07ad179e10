/*
 * Mutable Lombok bean for a plug-in's name, code, version, description, upgrade note, logo and
 * download link; all seven fields start null.
 */
package com.brivitra.merchant.business.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class PlugInCallbackCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;
    private String downloadUrl;
    private String logoImg;
    private String name;
    private String plugInCode;
    private String upgradeNote;
    private String version;
}
