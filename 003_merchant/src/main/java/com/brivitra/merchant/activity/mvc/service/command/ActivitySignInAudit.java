/*
 * Carries a sign-in audit request: one activityId, a list of Integer ids to act on, and status
 * given as text rather than as the Byte status used in the sign-in rows.
 */
package com.brivitra.merchant.activity.mvc.service.command;

import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivitySignInAudit implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityId;
    private List<Integer> id;
    private String status;
}
