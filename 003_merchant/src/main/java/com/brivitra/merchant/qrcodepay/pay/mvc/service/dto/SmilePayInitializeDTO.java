/*
 * Holds the zimId and zimInitClientData strings; Lombok @Data gives these package-private fields
 * public accessors.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.dto;

import lombok.Data;

@Data
public class SmilePayInitializeDTO {
    String zimId;
    String zimInitClientData;
}
