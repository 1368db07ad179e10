/*
 * Carries an ActivitySignUserSearch condition together with a merchant id. Lombok supplies
 * accessors, value-based equals and hashCode, and toString, while the two constructors allow empty
 * or fully set instances.
 */
package com.brivitra.merchant.activity.mvc.service.request;

import com.brivitra.merchant.activity.mvc.dao.condition.ActivitySignUserSearch;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SearchSignInUsersRequest {

    private ActivitySignUserSearch activitySignUserSearch;

    private Long merchantId;

    /**
     * Stores both arguments exactly as given, with no null checks.
     */
    public SearchSignInUsersRequest(ActivitySignUserSearch activitySignUserSearch, Long merchantId) {
        this.activitySignUserSearch = activitySignUserSearch;
        this.merchantId = merchantId;
    }
}
