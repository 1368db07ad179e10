/*
 * System notice row. Unlike NoticeListDTO, it holds releaseTime and type as strings and has no
 * status.
 */
package com.brivitra.merchant.business.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ResultSystemNotice implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attachment;
    private String content;
    private Long id;
    private String releaseTime;
    private String title;
    private String type;
}
