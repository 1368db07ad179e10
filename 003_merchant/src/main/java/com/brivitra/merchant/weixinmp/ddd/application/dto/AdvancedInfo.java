/*
 * Groups a card's advanced settings: a use condition, a summary, lists of text-image entries and
 * time limits, and string lists for business services and consume-share cards, with underscore
 * field names that match snake_case JSON keys as written.
 */
package com.brivitra.merchant.weixinmp.ddd.application.dto;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.util.List;

@Data
public class AdvancedInfo {

    private UseCondition use_condition;

    /**
     * Renamed to the JSON key "abstract" for both Jackson and fastjson, since the keyword cannot
     * be a field name.
     */
    @JsonProperty("abstract")
    @JSONField(name = "abstract")
    private Abstract abstracts;

    /**
     * List fields start as null and stay null when unset, so callers must check before iterating.
     */
    private List<TextImageList> text_image_list;

    private List<TimeLimit> time_limit;

    private List<String> business_service;

    private List<String> consume_share_card_list;

    public UseCondition getUse_condition() {
        return use_condition;
    }

    public Abstract getAbstracts() {
        return abstracts;
    }

    public List<TextImageList> getText_image_list() {
        return text_image_list;
    }

    public List<TimeLimit> getTime_limit() {
        return time_limit;
    }

    public List<String> getBusiness_service() {
        return business_service;
    }

    public List<String> getConsume_share_card_list() {
        return consume_share_card_list;
    }

    public void setUse_condition(UseCondition use_condition) {
        this.use_condition = use_condition;
    }

    public void setAbstracts(Abstract abstracts) {
        this.abstracts = abstracts;
    }

    public void setText_image_list(List<TextImageList> text_image_list) {
        this.text_image_list = text_image_list;
    }

    public void setTime_limit(List<TimeLimit> time_limit) {
        this.time_limit = time_limit;
    }

    public void setBusiness_service(List<String> business_service) {
        this.business_service = business_service;
    }

    public void setConsume_share_card_list(List<String> consume_share_card_list) {
        this.consume_share_card_list = consume_share_card_list;
    }
}
