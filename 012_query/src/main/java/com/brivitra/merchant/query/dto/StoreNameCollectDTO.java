/*
 * Wraps a list of store name and ID entries; Lombok's @Data generates its accessors.
 */
package com.brivitra.merchant.query.dto;

import lombok.Data;

import java.util.List;

@Data
public class StoreNameCollectDTO {


    private List<StoreNameAndIDListDTO> storeNameAndIDListDTOS;

}
