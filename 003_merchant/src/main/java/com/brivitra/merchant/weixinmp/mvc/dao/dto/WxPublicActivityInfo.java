package com.brivitra.merchant.weixinmp.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicActivityInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
