package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CancelList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte codeType;
    private String createTime;
    private String description;
    private String discountNumber;
    private Long id;
    private String merchantName;
    private String name;
    private String note;
    private String status;
    private String title;
}
