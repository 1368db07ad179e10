/*
 * Bundles the filters passed whole to the sign-in user queries and counts in
 * AgentActivitiesCommonMapper, where MyBatis reads activityId, page and status by property name.
 */
package com.brivitra.merchant.activity.mvc.dao.condition;

import com.brivitra.merchant.base.web.request.Page;
import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivitySignUserSearch implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityId;
    private Page page;
    private Byte status;
}
