/*
 * Pairs a stream-details query condition with the output stream for an export, as a Lombok data
 * holder with empty and all-field constructors.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.request;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.condition.ManagerStreamDetailsCondition;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.OutputStream;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class OrderDetailExportReq {

    private ManagerStreamDetailsCondition managerStreamDetailsCondition;
    private OutputStream outputStream;

}
