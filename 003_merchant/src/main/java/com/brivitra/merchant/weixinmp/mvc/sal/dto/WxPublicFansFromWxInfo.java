package com.brivitra.merchant.weixinmp.mvc.sal.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicFansFromWxInfo implements Serializable {

    private static final long serialVersionUID = 1L;

}
