/*
 * Holds the fields for creating an application; Lombok's @Data supplies getters, setters, equals,
 * hashCode and toString.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import lombok.Data;

@Data
public class ApplicationCreateCommand {

    private Long merchantUserId;

    private String applicationName;

    private String applicationPicture;

    /**
     * This is Byte rather than byte, so isShow can be null when unset.
     */
    private Byte isShow;

    private String firstUrl;

}
