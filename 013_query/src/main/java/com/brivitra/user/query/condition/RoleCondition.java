/*
 * Role query criteria; adds no fields beyond the inherited QueryCondition.
 */
package com.brivitra.user.query.condition;

import com.brivitra.commons.QueryCondition;
import lombok.Data;

@Data
public class RoleCondition extends QueryCondition {
}
