/*
 * Serializable set of editable card attributes, keyed by the card id and the acting merchant user
 * id. Lombok's @Data generates getters, setters, equals, hashCode and toString over every field.
 */
package com.brivitra.merchant.weixinmp.ddd.application.command;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class EditCardCommand implements Serializable {

    private static final long serialVersionUID = 1L;

    private String baseCodeType;
    /**
     * Both timestamps are boxed Integers, so either may be null and neither is range-checked here.
     */
    private Integer beginTimestamp;
    private Byte canGiveFriend;
    private Byte canShare;
    private Byte codeType;
    private String color;
    private String customUrl;
    private String customUrlName;
    private String customUrlSubTitle;
    private String dateType;
    private String description;
    private Integer endTimestamp;
    private Integer getLimit;
    private Long id;
    private String logoUrl;
    private Long merchantUserId;
    private String notice;
    private String servicePhone;
}
