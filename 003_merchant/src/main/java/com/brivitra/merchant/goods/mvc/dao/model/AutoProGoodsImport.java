package com.brivitra.merchant.goods.mvc.dao.model;

import java.io.Serializable;
import java.util.Date;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class AutoProGoodsImport implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date createTime;
    private Integer errorTotal;
    private Long id;
    private Date jobEndtime;
    private String resultUrl;
    private Integer status;
    private Integer successTotal;
    private Integer total;
}
