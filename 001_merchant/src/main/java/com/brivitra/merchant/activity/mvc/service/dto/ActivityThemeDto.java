/*
 * Groups the theme image entries of one activity under that activity's id.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.activity.mvc.dao.dto.ActivityThemeInfo;
import lombok.Data;

import java.util.List;

@Data
public class ActivityThemeDto {
    //活动id
    private Long id;
    //活动主题图信息
    private List<ActivityThemeInfo> activityThemeInfoList;
}
