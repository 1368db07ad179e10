/*
 * Holds an uploaded spreadsheet file and a puton flag for a goods import request, and Lombok
 * generates the accessors.
 */
package com.brivitra.merchant.goods.mvc.service.command;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class ImportFaceGoodsCommand {
    /**
     * 菜品excel
     */
    private MultipartFile file;

    /**
     * 是否上架
     */
    private Integer puton;
}
