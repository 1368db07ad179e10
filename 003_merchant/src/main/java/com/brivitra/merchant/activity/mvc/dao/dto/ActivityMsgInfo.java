package com.brivitra.merchant.activity.mvc.dao.dto;

import com.brivitra.merchant.base.web.request.Page;
import java.io.Serializable;
import java.util.List;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ActivityMsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long activityId;
    private Long activityUserId;
    private String createTime;
    private String headimgurl;
    private Long id;
    private String ids;
    private String keyWord;
    private List<ActivityMsgInfo> keyWords;
    private String msg;
    private ActivityMsgInfo msgAuditForm;
    private ActivityMsgInfo msgSearchForm;
    private List<ActivityMsgInfo> msgs;
    private String newsImageUrl;
    private String nickname;
    private Page page;
    private Long passMsgs;
    private Long refuseMsgs;
    private String status;
    private Long totalMsgs;
}
