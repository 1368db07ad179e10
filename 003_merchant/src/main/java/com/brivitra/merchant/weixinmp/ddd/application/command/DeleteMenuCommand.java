/*
 * Serializable command that names one menu record by id together with its merchant id; Lombok
 * supplies the accessors.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class DeleteMenuCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long merchantId;
}
