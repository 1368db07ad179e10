/*
 * Wraps a single RetrievePasswordCommand as one request object, with accessors and constructors
 * generated by Lombok.
 */
package com.brivitra.merchant.business.ddd.application.request;

import com.brivitra.merchant.business.ddd.application.command.RetrievePasswordCommand;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class RetrievePasswordReq {

    private RetrievePasswordCommand retrievePasswordCommand;
}
