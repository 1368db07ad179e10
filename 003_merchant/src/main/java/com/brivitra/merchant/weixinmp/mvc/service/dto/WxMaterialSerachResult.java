package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxMaterialSerachResult implements Serializable {

    private static final long serialVersionUID = 1L;

}
