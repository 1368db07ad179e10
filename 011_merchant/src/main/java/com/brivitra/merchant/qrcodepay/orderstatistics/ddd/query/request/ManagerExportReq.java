/*
 * Carries a manager order-count query condition together with the output stream an export writes
 * to, with Lombok generating accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerOrderStreamCountCondition;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.OutputStream;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ManagerExportReq {

    private ManagerOrderStreamCountCondition managerOrderStreamCountCondition;
    /**
     * Only referenced here; this class neither opens nor closes it.
     */
    private OutputStream                        outputStream;

}
