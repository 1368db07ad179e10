package com.brivitra.merchant.weixinmp.mvc.service.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicDiyButton implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String media_id;
    private String name;
    private List<WxPublicDiyButton> sub_button;
    private String type;
    private String url;

}
