/*
 * Extends the AgentActivityMsg row with display fields, keyword data, paging and message totals.
 * It also nests further ActivityMsgInfo objects as search and audit forms and as message and
 * keyword lists, so a single object can travel whole into the message mapper methods.
 */
package com.brivitra.merchant.activity.mvc.dao.dto;

import com.brivinia.partner.platform.model.AgentActivityMsg;
import com.brivitra.merchant.base.web.request.Page;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * callSuper = true makes equals and hashCode include AgentActivityMsg's fields, and they also
 * descend into the nested ActivityMsgInfo fields.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@NoArgsConstructor
public class ActivityMsgInfo extends AgentActivityMsg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String headimgurl;
    private List<Long> ids;
    private String keyWord;
    private List<ActivityMsgInfo> keyWords;
    private ActivityMsgInfo msgAuditForm;
    private ActivityMsgInfo msgSearchForm;
    private List<ActivityMsgInfo> msgs;
    private String nickname;
    private Page page;
    private Long passMsgs;
    private Long refuseMsgs;
    private Long totalMsgs;
}
