/*
 * Response wrapper for shake-game data, built in one of three shapes: settings only, one user's
 * shake record with its activity and sign-in, or a list of shaking users. Parts left unset stay
 * null and are omitted from JSON.
 */
package com.brivitra.merchant.activity.web.response;

import com.brivitra.merchant.activity.mvc.service.dto.ActivityShakeUsersInfo;
import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivitySignIn;
import com.brivinia.partner.platform.model.AgentActivityUserShakeTimes;
import com.fasterxml.jackson.annotation.JsonInclude;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.List;

@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
@ToString
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ActivityShakeDTO {

    private AgentActivityUserShakeTimes shake;
    private AgentActivities activity;
    private AgentActivitySignIn signIn;
    private ActivityShakeSettingInfo activityShakeSettingInfo;
    private List<ActivityShakeUsersInfo> activityShakeUsersInfos;

    public ActivityShakeDTO(ActivityShakeSettingInfo activityShakeSettingInfo) {
        this.activityShakeSettingInfo = activityShakeSettingInfo;
    }

    /**
     * Groups a user's shake counts with the activity and sign-in records they belong to, while the
     * settings and user list stay null.
     */
    public ActivityShakeDTO(AgentActivityUserShakeTimes shake, AgentActivities activity, AgentActivitySignIn signIn) {
        this.shake = shake;
        this.activity = activity;
        this.signIn = signIn;
    }

    /**
     * As with the settings constructor, a bare null argument is ambiguous between the two
     * one-argument overloads.
     */
    public ActivityShakeDTO(List<ActivityShakeUsersInfo> activityShakeUsersInfos) {
        this.activityShakeUsersInfos = activityShakeUsersInfos;
    }
}
