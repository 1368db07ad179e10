/*
 * Response of the binding-info lookup, holding a list of QR code names with Lombok-generated
 * accessors.
 */
package com.brivitra.merchant.qrcode.mvc.dao.dto;

import lombok.Data;

import java.util.List;

@Data
public class AudioQrcodeBindingInfoDTO {

    private List<String> qrcodeNames;
}
