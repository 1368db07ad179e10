/*
 * Pairs a link with a preview link; Lombok adds an empty constructor and one taking link, then
 * previewLink.
 */
package com.brivitra.merchant.goods.mvc.service.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class UploadFileDTO {

    String link;

    String previewLink;
}
