/*
 * Carries the two ids sent to sendCodeAndUrl; Lombok generates its accessors.
 */
package com.brivitra.merchant.openapp.ddd.application.command;

import lombok.Data;

@Data
public class ClickApplicationCommand {

    private Long id;

    private Long merchantUserId;
   
}
