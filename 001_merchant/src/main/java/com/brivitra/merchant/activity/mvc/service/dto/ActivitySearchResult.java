/*
 * Pairs one page of ActivityInfo rows with the Page that describes it, so a search returns both in
 * one object.
 */
package com.brivitra.merchant.activity.mvc.service.dto;

import com.brivitra.merchant.base.web.request.Page;
import com.brivitra.merchant.activity.mvc.dao.dto.ActivityInfo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActivitySearchResult {
    private Page page;

    private List<ActivityInfo> activityInfoList;
}
