/*
 * Holds a summary text and a list of icon URL strings; the text field is named abstracts because
 * abstract is a Java keyword.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

/**
 * 摘要
 */
@Data
public class Abstract {

    /**
     * Both annotations map this field to the JSON key "abstract", one for Jackson and one for
     * fastjson.
     */
    @JsonProperty("abstract")
    @JSONField(name = "abstract")
    private String abstracts;

    private List<String> icon_url_list;

    public String getAbstracts() {
        return abstracts;
    }

    public List<String> getIcon_url_list() {
        return icon_url_list;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public void setIcon_url_list(List<String> icon_url_list) {
        this.icon_url_list = icon_url_list;
    }
}
