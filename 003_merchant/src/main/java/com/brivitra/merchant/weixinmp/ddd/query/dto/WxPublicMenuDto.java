package com.brivitra.merchant.weixinmp.ddd.query.dto;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class WxPublicMenuDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String media_id;
    private String name;
    private List<WxPublicMenuDto.publicSubDiy> sub_button;
    private String type;
    private String url;

    @Data
    @NoArgsConstructor
    public static class publicMainDiy implements Serializable {

        private static final long serialVersionUID = 1L;

    }

    @Data
    @NoArgsConstructor
    public static class publicSubDiy implements Serializable {

        private static final long serialVersionUID = 1L;

        private Integer id;
        private String media_id;
        private String name;
        private String type;
        private String url;
    }
}
