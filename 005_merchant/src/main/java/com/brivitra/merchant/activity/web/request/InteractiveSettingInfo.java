/*
 * Holds the shake-game interactive settings as string-valued JSON fields, and Lombok generates
 * accessors, equals/hashCode and both constructors, with the all-args one taking the six values in
 * declaration order.
 */
package com.brivitra.merchant.activity.web.request;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class InteractiveSettingInfo implements Serializable {

    @JsonProperty("SHAKE_TIME")
    private String SHAKE_TIME;

    @JsonProperty("SHAKE_COUNTDOWN")
    private String SHAKE_COUNTDOWN;

    @JsonProperty("SHAKE_SHOW_NUM")
    private String SHAKE_SHOW_NUM;

    @JsonProperty("SHAKE_THEME")
    private String SHAKE_THEME;

    @JsonProperty("AWARD_CONTENT")
    private String AWARD_CONTENT;

    @JsonProperty("AWARD_SETTING")
    private String AWARD_SETTING;
}
