/*
 * Holds the same two fields as OrderDetailExportReq: a stream-details query condition and an
 * output stream, with Lombok-generated accessors and constructors.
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
public class OrderDetailsExportReq {

    private ManagerStreamDetailsCondition managerStreamDetailsCondition;
    private OutputStream outputStream;

}
