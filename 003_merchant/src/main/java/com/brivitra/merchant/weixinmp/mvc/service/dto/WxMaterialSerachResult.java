package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import com.brivitra.merchant.weixinmp.ddd.domain.service.dto.WxPublicMaterials;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxMaterialSerachResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private int total;
    private List<WxPublicMaterials> items;

}
