/*
 * Holds one participant row from searchPlayUsers: the ranking row's fields without round.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityShakeUsersInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityUserId;
    private String nickname;
    private String headimgurl;
    private Long times;
    private String team;

}
