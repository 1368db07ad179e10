/*
 * Has the same fields as ApplicationCreateCommand plus appid, which identifies the application
 * being edited.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import lombok.Data;

@Data
public class ApplicationEditCommand {

    /**
     * appid is a String here, unlike the Long ids.
     */
    private String appid;

    private Long merchantUserId;

    private String applicationName;

    private String applicationPicture;

    private Byte isShow;

    private String firstUrl;

}
