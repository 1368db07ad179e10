package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class CancelList implements Serializable {

    private static final long serialVersionUID = 1L;

    private Byte codeType;
    private Date createTime;
    private String description;
    private String discountNumber;
    private String id;
    private String merchantName;
    private String name;
    private String note;
    private String status;
    private String title;
}
