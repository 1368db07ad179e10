/*
 * Paged response for the shift settlement statistics list, extending PageRequest for its paging
 * fields; its SignInAuditObj pairs an aggregate total row with the per-record rows.
 */
package com.brivitra.merchant.gasstation.web.response;

import com.brivitra.commons.request.PageRequest;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@ApiModel(value = "加油站-班结记录-统计列表--请求参数")
@Data
@EqualsAndHashCode(callSuper = false)
public class ChangeShiftsRecordListResponse extends PageRequest{

    /**
     * The total row and the per-record rows share the ChangeShiftsRecordList type.
     */
    @Data
    public static class SignInAuditObj{

        private ChangeShiftsRecordList total;

        private List<ChangeShiftsRecordList> signinAuditRecords;
    };

    private ChangeShiftsRecordListResponse.SignInAuditObj signinAuditObj;
}
