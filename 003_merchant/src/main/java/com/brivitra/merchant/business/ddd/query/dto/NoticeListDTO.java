/*
 * Notice list row. createTime is held as a String while releaseTime is a java.util.Date, so only
 * releaseTime can be compared or reformatted as a date.
 */
package com.brivitra.merchant.business.ddd.query.dto;

import java.util.Date;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class NoticeListDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String title;

    private String content;

    private String createTime;

    private Byte type;
    private String attachment;
    private Date releaseTime;
    private Integer status;
}
