/*
 * Input to PreAuthService.saveNote: the record id and its note text.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.command;

import lombok.Data;

@Data
public class SaveNoteCommand {
    private Long id;

    private String note;
}
