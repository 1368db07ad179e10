/*
 * Holds one theme from selectByTheme or selectThemeByActivityId: activityThemeId, themeName and
 * themeUrl.
 */
package com.brivitra.merchant.activity.mvc.dao.dto;

import java.io.Serializable;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityThemeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityThemeId;
    private String themeName;
    private String themeUrl;
}
