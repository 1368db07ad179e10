/*
 * Gathers an activity's interaction list with its mode, string settings map, game record,
 * activity, user and theme id into one payload. The one-argument constructor fills only the
 * interaction list and leaves every other field null, so Jackson omits those fields. The Lombok
 * all-args constructor takes all eight fields in their declaration order.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivityGamesRecord;
import com.brivinia.partner.platform.model.AgentActivityUser;
import com.brivinia.partner.platform.model.AgentInteractiveMode;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;
import java.util.Map;

@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActivityInteractiveDTO {
    private List<Interactive> interactives;
    private AgentInteractiveMode agentInteractiveMode;
    private Map<String,String> interactiveSettingInfo;
    private AgentActivityGamesRecord agentActivityGamesRecord;
    private AgentActivities activities;
    private AgentActivityUser user;
    private Long activityThemeId;
    private String isFirstStartFlag;
    public ActivityInteractiveDTO(List<Interactive> interactives){
        this.interactives = interactives;
    }
}
