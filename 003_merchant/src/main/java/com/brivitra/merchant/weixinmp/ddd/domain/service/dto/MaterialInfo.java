package com.brivitra.merchant.weixinmp.ddd.domain.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class MaterialInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String author;
    private String content;
    private String content_source_url;
    private String digest;
    private String show_cover_pic;
    private String thumb_media_id;
    private String thumb_url;
    private String title;
    private String url;
}
